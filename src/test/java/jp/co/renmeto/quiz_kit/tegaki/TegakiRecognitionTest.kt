/*
 * Tests recognition below the UI: TegakiRecognizer sets HWR's mode, and TegakiRecognitionHelper,
 * given the answer and its stroke count, judges the ink of a 200×200 view laid out by hand. The
 * licensed test covers a match, a wrong character, an extra stroke and the LOW level that lets
 * that stroke count pass. The unlicensed test checks the error dialog and an empty result. Each
 * call to recognize clears the shared view first, and @After resets the static licence flag.
 */
package jp.co.renmeto.quiz_kit.tegaki

import corp.pux.rakuhira.rakuhira.HWR
import jp.co.renmeto.quiz_kit.Ink
import jp.co.renmeto.quiz_kit.challenge.kanji_kaki.KanjiKakiQuestionTegakiUserInputView
import jp.co.renmeto.quiz_kit.model.TegakiRecognitionLevel
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.KanjiMode
import jp.co.renmeto.quiz_kit.sample.SampleApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TegakiRecognitionTest {
    private val app = RuntimeEnvironment.getApplication() as SampleApplication
    /**
     * Laying the view out gives it a 200×200 frame, so its ink has coordinates inside a known
     * size.
     */
    private val view = KanjiKakiQuestionTegakiUserInputView(app).apply { layout(0, 0, 200, 200) }

    @After
    fun unmark() = HWR.setLicensedForTest(false)

    private fun recognize(answer: String, kakusu: Int, vararg strokes: String): TegakiRecognitionResult {
        // The view is shared by every call, so it is cleared first; otherwise strokes from the
        // previous call would add up.
        view.clear()
        Ink.write(view, *strokes)
        return TegakiRecognitionHelper().apply { setAnswerChracter(answer, kakusu) }.recognizeWithPaintingView(app, view)
    }

    @Test
    fun licensedEngineRanksTheInkAndTheHelperJudgesIt() {
        HWR.setLicensedForTest(true)
        TegakiRecognizer.getInstance().changeHwrMode(app, KanjiMode.KANJI)
        // With the licence marked, init succeeds and no error dialog is shown.
        assertTrue(ShadowDialog.getLatestDialog() == null)

        val juu = recognize("十", 2, "R", "D")
        assertEquals(AnswerKind.MARU, juu.answer)
        assertEquals("十", juu.recognizedCharacters[0])
        // hwrExec ranks the whole dictionary, while the result holds maxRecognitionCount
        // candidates.
        assertEquals(TegakiRecognitionLevel.maxRecognitionCount(), juu.recognizedCharacters.size)

        // The same ink as 十 is judged against 口 with three strokes: the top candidate 十 is the
        // wrong character, so BATSU is not put down to stroke count.
        val kuchi = recognize("口", 3, "R", "D")
        assertEquals(AnswerKind.BATSU, kuchi.answer)
        assertFalse(kuchi.isAnswerBatsuReasonStorkeCount)
        assertEquals("十", kuchi.userInputCharacter)

        // Three strokes against 十's two: 十 is still among the candidates, but the stroke count
        // does not match, so the answer is BATSU and the input is shown as 画数.
        val extraStroke = recognize("十", 2, "R", "D", "R")
        assertTrue(extraStroke.recognizedCharacters.contains("十"))
        assertEquals(AnswerKind.BATSU, extraStroke.answer)
        assertTrue(extraStroke.isAnswerBatsuReasonStorkeCount)
        assertEquals("画数", extraStroke.userInputInfoCharacter(app))
        assertEquals("十", extraStroke.modifiedRecognizedCharacters[0])

        TegakiRecognitionLevel.setCurrentValue(app, TegakiRecognitionLevel.LOW)
        // At LOW the stroke-count mismatch is forgiven, so the same ink answers MARU.
        assertEquals(AnswerKind.MARU, recognize("十", 2, "R", "D", "R").answer)
    }

    @Test
    fun withoutTheLicenceChangeHwrModeShowsTheErrorAndNothingIsRecognized() {
        // Unlicensed, hwrInit returns ERROR_LICENSE, -101, and the code appears in the dialog
        // message.
        TegakiRecognizer.getInstance().changeHwrMode(app, KanjiMode.KANJI)
        assertEquals("手書き認識を開始できません (-101)",
            Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

        val result = recognize("十", 2, "R", "D")
        // hwrExec returns no candidates while uninitialised, so the result is empty and shows ？ as
        // the user's character.
        assertTrue(result.isEmpty)
        assertEquals("？", result.userInputCharacter)
        assertEquals(0, TegakiRecognizer.getInstance().recogonize(view.inkDat, 200, 200, 5).size)
    }
}
