/*
 * Drives the goji_teisei challenge under Robolectric, where each character of a sentence sits in a
 * CharacterButton of a grid: tapping a cell picks it, and after the wrong cell is tapped its
 * correction is written as ink and recognised. The first test answers question one wrongly by
 * tapping a correct character, lets the posted next-question step run, taps the wrong cell, writes
 * and clears ink, writes the correction and then reads the result history. The second test checks
 * the HTML that KanjiKakiChoiceDisplay builds, with no activity started. HWR's licensed flag is
 * static, so the @After hook resets it after each test.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import corp.pux.rakuhira.rakuhira.HWR
import jp.co.renmeto.quiz_kit.AppEnv
import jp.co.renmeto.quiz_kit.Ink
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.startChallenge
import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GojiTeiseiChallengeTest {
    /**
     * licensedForTest is a static field of HWR, so without this reset a licence set by one test
     * would stay set in later tests in the same JVM, where hwrInit would then succeed.
     */
    @After
    fun unmark() = HWR.setLicensedForTest(false)

    /**
     * Hidden children are skipped, so index i is the i-th visible cell, which the assertions read
     * as the i-th character of the sentence.
     */
    private fun cells(activity: ChallengeActivity): List<CharacterButton> {
        val grid = activity.findViewById<GojiTeiseiQuestionDescriptionView>(R.id.qk_challenge_question_description).gridLayout
        return (0 until grid.childCount).map { grid.getChildAt(it) as CharacterButton }.filter { it.visibility == View.VISIBLE }
    }

    @Test
    fun tappingAWrongCellAnswersBatsuAndWritingTheCorrectionAnswersMaru() {
        // Without this, hwrInit returns ERROR_LICENSE and hwrExec yields no candidates, so the
        // written correction could never be recognised.
        HWR.setLicensedForTest(true)
        val activity = startChallenge("goji_teisei")
        val blackout = activity.findViewById<View>(R.id.qk_challenge_question_blackout)
        assertEquals("第1問 / 全2問", activity.findViewById<TextView>(R.id.qk_challenge_question_index).text.toString())
        assertEquals("本の下で休む".map { it.toString() }, cells(activity).map { it.character })

        // a correct character of the sentence: BATSU at once, and the grid takes no more taps
        cells(activity)[1].performClick()
        // Picking a correct character records the answer at once, with the tapped character as
        // userInput.
        assertEquals(AnswerKind.BATSU, activity.challenge.userChoices[0].answerKind)
        assertEquals("の", activity.challenge.userChoices[0].userInput)
        // Cell 0 stands for the whole grid, which is disabled once an answer is recorded.
        assertFalse(cells(activity)[0].isEnabled)
        assertEquals(View.VISIBLE, blackout.visibility)

        // Advancing the main looper by the delay runs the posted step that shows question two,
        // whose first cell 三 is its wrong character.
        ShadowLooper.idleMainLooper(ChallengeActivity.NEXT_QUESTION_DELAY_MILLIS, TimeUnit.MILLISECONDS)
        val wrong = cells(activity)[0]
        assertEquals("三", wrong.character)
        assertEquals(true, wrong.isEnabled)
        wrong.performClick()
        // Tapping the wrong cell lifts the blackout, so the writing area can take ink.
        assertEquals(View.GONE, blackout.visibility)

        // the clear word shows and hides with its button
        val input = activity.findViewById<View>(R.id.qk_challenge_question_user_input)
        val clearLabel = activity.findViewById<View>(R.id.qk_challenge_question_clear_label)
        assertEquals(View.INVISIBLE, clearLabel.visibility)
        Ink.write(input, "R")
        assertEquals(View.VISIBLE, clearLabel.visibility)
        activity.findViewById<View>(R.id.qk_challenge_question_clear_button).performClick()
        assertEquals(View.INVISIBLE, clearLabel.visibility)

        // Three strokes whose first-to-last-point directions are down, down-right and down;
        // hwrExec maps each stroke to one of eight directions and ranks the dictionary by them,
        // and 山 is expected to win.
        Ink.write(input, "D", "DR", "D")
        // Recognition is not read at once: the looper is advanced one second before the answer is
        // checked.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertEquals(AnswerKind.MARU, activity.challenge.userChoices[1].answerKind)
        assertEquals("山", wrong.userInputCharacter)

        // the history shows each sentence with the written part in grey and the answer in red
        ShadowLooper.idleMainLooper(ChallengeActivity.NEXT_QUESTION_DELAY_MILLIS, TimeUnit.MILLISECONDS)
        val rows = activity.findViewById<ViewGroup>(R.id.qk_challenge_result_list)
        // The grey and red come from HTML spans, so toString gives plain text: the written part
        // followed by the answer, such as 本 then 木 in the first sentence.
        assertEquals(listOf("本木の下で休む", "三山の上に日が昇る"), (0 until rows.childCount).map {
            rows.getChildAt(it).findViewById<TextView>(R.id.qk_question_cell_description).text.toString() })
    }

    @Test
    fun choiceDisplayMarksEveryWrittenPartAndShowsTheExplanation() {
        // Question 0 of the category is the sentence whose written part is 本 and whose answer is
        // 木.
        val question = AppEnv.getInstance().model.findCategory("goji_teisei")!!.questions[0]
        val choice = UserChoice(question, AnswerKind.MARU, "木")
        val display = KanjiKakiChoiceDisplay()
        val app = RuntimeEnvironment.getApplication()
        // The written part 本 stays in grey and the answer 木 follows it in red; the rest of the
        // sentence is unmarked.
        assertEquals("<font color='grey'>本</font><font color='red'>木</font>の下で休む", display.getDescriptionWithAnswer(app, choice))
        // The answer HTML has four parts joined by <br>: two lines of 木 (answer and input are both
        // 木 here), the marked sentence, then the sentence with the correction in place.
        assertEquals("木<br>木<br><font color='grey'>本</font><font color='red'>木</font>の下で休む<br>木の下で休む",
            display.buildAnswerHtml(app, choice))
    }
}
