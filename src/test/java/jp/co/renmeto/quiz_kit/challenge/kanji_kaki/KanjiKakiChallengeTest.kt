/*
 * Exercises the kanji_kaki challenge: Ink.write puts strokes into
 * KanjiKakiQuestionTegakiUserInputView, HWR ranks them once the main looper is advanced, and the
 * app judges the top candidates and the stroke count at the current TegakiRecognitionLevel. The
 * long test walks three questions: 十 at the default level, 口 at HIGH picked from the candidate
 * row, and 山 accepted after the stroke-count dialog lowers the level to LOW. It then checks the
 * result history and the gallery that a history row opens. The other tests cover sharing, a row
 * from a category with the gallery off, and the stroke limit.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import corp.pux.rakuhira.rakuhira.HWR
import jp.co.renmeto.quiz_kit.Ink
import jp.co.renmeto.quiz_kit.galleryAnswers
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.startChallenge
import jp.co.renmeto.quiz_kit.activity.GalleryActivity
import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity
import jp.co.renmeto.quiz_kit.model.TegakiRecognitionLevel
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.service.ChallengeService
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class KanjiKakiChallengeTest {
    /**
     * Every test here needs recognition, and hwrInit succeeds only while this static flag is set
     * and a dictionary is loaded.
     */
    @Before
    fun license() = HWR.setLicensedForTest(true)

    @After
    fun unmark() = HWR.setLicensedForTest(false)

    /**
     * Presses the positive button of the most recent AlertDialog, then runs the main-looper work
     * its handler posted, so the effects can be asserted right away.
     */
    private fun clickPositive() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(0)
    }

    /**
     * Runs the main-looper tasks that fall due within millis of simulated time; idle(0) runs only
     * the tasks already due.
     */
    private fun idle(millis: Long) = ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS)

    @Test
    fun writingAnswersMovesOnAndEndsWithTheHistory() {
        val activity = startChallenge("kanji_kaki")
        val input = activity.findViewById<KanjiKakiQuestionTegakiUserInputView>(R.id.qk_challenge_question_user_input)
        val index = activity.findViewById<TextView>(R.id.qk_challenge_question_index)
        // The count after 解答 is the number of answers so far: 0 here, and 1 after the first
        // question.
        assertEquals("第1問 / 全3問  解答 0", index.text.toString())
        assertEquals(Color.WHITE, index.currentTextColor)
        val clearLabel = activity.findViewById<View>(R.id.qk_challenge_question_clear_label)
        assertEquals(View.INVISIBLE, clearLabel.visibility)

        // A rightward stroke then a downward one: two strokes, which matches 十.
        Ink.write(input, "R", "D")
        idle(1000)
        assertEquals(AnswerKind.MARU, activity.challenge.userChoices[0].answerKind)
        // The answer WebView gets its page through loadDataWithBaseURL, so the shadow's last data
        // is the HTML shown, with the answer in red.
        val page = shadowOf(activity.findViewById<WebView>(R.id.qk_challenge_answer_text)).lastLoadDataWithBaseURL.data
        assertTrue(page.contains("<font color='red'>十</font>"))
        idle(ChallengeActivity.NEXT_QUESTION_DELAY_MILLIS)
        assertEquals("第2問 / 全3問  解答 1", index.text.toString())

        // 口 at HIGH: only the first candidate counts, so it is wrong; the candidates show behind the
        // confirm button, and tapping the right one answers
        TegakiRecognitionLevel.setCurrentValue(activity, TegakiRecognitionLevel.HIGH)
        Ink.write(input, "D", "DR")
        idle(1000)
        // The wrong first candidate records no answer, so the count stays at 1 from question one.
        assertEquals(1, activity.challenge.answerCount)
        val candidates = activity.findViewById<TegakiRecogonitionResultView>(R.id.qk_challenge_question_tegaki_recognition_result_view)
        assertEquals(View.VISIBLE, candidates.visibility)
        (candidates.getChildAt(0) as Button).performClick()
        // The candidates keep hwrExec's order, cheapest first; 口 ranks second behind 人 for this
        // ink.
        assertEquals(listOf("人", "口", "山", "二", "十"), (1..5).map { (candidates.getChildAt(it) as Button).text.toString() })
        // Index 2 holds 口, the right character, so choosing it records MARU.
        candidates.getChildAt(2).performClick()
        assertEquals(AnswerKind.MARU, activity.challenge.userChoices[1].answerKind)
        idle(ChallengeActivity.NEXT_QUESTION_DELAY_MILLIS)

        val message = activity.findViewById<View>(R.id.qk_challenge_question_message_image)
        assertEquals(View.VISIBLE, message.visibility)
        // The message image shown at the start of question three hides once 800 ms have passed.
        idle(800)
        assertEquals(View.GONE, message.visibility)

        Ink.write(input, "R")
        assertEquals(View.VISIBLE, clearLabel.visibility)
        activity.findViewById<View>(R.id.qk_challenge_question_clear_button).performClick()
        assertEquals(View.INVISIBLE, clearLabel.visibility)
        // Clearing resets the stroke count and puts -1 at the head of the first ink row; -1 ends a
        // row, so hwrExec would find no strokes.
        assertEquals(0, input.strokeCount)
        assertEquals(-1, input.inkDat[0][0].toInt())

        // 山 written in four strokes: the stroke-count dialog offers LOW, which answers MARU
        TegakiRecognitionLevel.setCurrentValue(activity, TegakiRecognitionLevel.MIDDLE)
        Ink.write(input, "D", "DR", "D", "D")
        idle(1000)
        // The first dialog is the stroke-count one; its positive button lowers the stored level
        // from MIDDLE to LOW.
        clickPositive()
        assertEquals(TegakiRecognitionLevel.LOW, TegakiRecognitionLevel.currentValue(activity))
        // A second dialog follows, and its positive button leads to the MARU answer checked next.
        clickPositive()
        assertEquals(AnswerKind.MARU, activity.challenge.userChoices[2].answerKind)

        // the history: each question with its answer shown; the gallery is enabled, so a row opens it
        idle(ChallengeActivity.NEXT_QUESTION_DELAY_MILLIS)
        val rows = activity.findViewById<ViewGroup>(R.id.qk_challenge_result_list)
        // One history row for each of the three questions.
        assertEquals(3, rows.childCount)
        val row = rows.getChildAt(1)
        val description = row.findViewById<KanjiKakiQuestionDescriptionView>(R.id.qk_question_cell_description)
        assertEquals("口", description.question!!.answer)
        assertTrue(description.isShowingAnswer())
        // The accessory shows because this category has its gallery on; the row built with gallery
        // false below hides it.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.qk_question_cell_accessory).visibility)
        // Tapping the 山 row starts GalleryActivity instead of opening anything in place.
        rows.getChildAt(2).performClick()
        val gallery = shadowOf(activity).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, gallery.component!!.className)
        RuntimeEnvironment.setQualifiers("h80dp") // a short screen: the gallery must scroll to show its third item
        val galleryActivity = Robolectric.buildActivity(GalleryActivity::class.java, gallery).setup().get()
        idle(0)
        assertEquals(listOf("十", "口", "山"), galleryAnswers(galleryActivity))
        // The gallery scrolls so that its third item, the question of the tapped row, is at the
        // top: scrollY equals that child's top.
        assertEquals(galleryActivity.findViewById<ViewGroup>(R.id.qk_gallery_list).getChildAt(2).top,
            galleryActivity.findViewById<View>(R.id.qk_gallery_scroll).scrollY)
    }

    @Test
    fun shareSendsTheQuestionsDescriptionThroughTheChooser() {
        val activity = startChallenge("kanji_kaki")
        activity.findViewById<View>(R.id.qk_challenge_question_share_button).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a send Intent whose text is the first question's description, 十人十色.
        assertEquals("十人十色", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun withTheGalleryDisabledAHistoryRowDoesNothingAndHidesItsAccessory() {
        val activity = startChallenge("kanji_kaki")
        // A one-question category with "gallery" false, parsed from JSON so the row can be built
        // without running a challenge.
        val category = QuizCategory(JSONObject("{\"id\": \"c\", \"gallery\": false, \"questions\": [" +
            "{\"description\": \"十人\", \"answer\": \"十\", \"kakusu\": 2}]}"))
        val list = activity.findViewById<ViewGroup>(R.id.qk_challenge_result_list)
        // The row comes from the renderer directly, with a recorded MARU choice for the single
        // question.
        val row = KanjiKakiQuestionCellRenderer(activity.layoutInflater).createCell(list, activity,
            ChallengeService(Challenge(category)), KanjiKakiChoiceDisplay(), UserChoice(category.questions[0], AnswerKind.MARU, "十"))
        assertEquals(View.GONE, row.findViewById<View>(R.id.qk_question_cell_accessory).visibility)
        assertFalse(row.hasOnClickListeners())
        assertTrue(row.findViewById<KanjiKakiQuestionDescriptionView>(R.id.qk_question_cell_description).isShowingAnswer())
    }

    @Test
    fun theThirtySecondStrokeOpensTheMaxInputDialogWhoseCloseClearsTheInk() {
        val activity = startChallenge("kanji_kaki")
        val input = activity.findViewById<KanjiKakiQuestionTegakiUserInputView>(R.id.qk_challenge_question_user_input)
        // Thirty-one rightward strokes are all accepted.
        Ink.write(input, *Array(31) { "R" })
        assertEquals(31, input.strokeCount)
        // The 32nd stroke is refused: the count stays 31, and the dialog that opens can only be
        // closed with its button, which clears the ink.
        Ink.write(input, "D")
        idle(0)
        assertEquals(31, input.strokeCount)
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable)
        clickPositive()
        assertEquals(0, input.strokeCount)
    }
}
