package jp.co.renmeto.quiz_kit.challenge.html_mc

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import jp.co.renmeto.quiz_kit.AppEnv
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.startChallenge
import jp.co.renmeto.quiz_kit.challenge.html.RubyHTMLQuestionDescriptionView
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RubyHtmlMcChallengeTest {
    private fun background(button: Button) = shadowOf(button.background).createdFromResId

    @Test
    fun togglesFlipTheReadingsAndAChoiceAnswersAndHidesTheButtons() {
        val activity = startChallenge("ruby_pinyin")
        val description = activity.findViewById<RubyHTMLQuestionDescriptionView>(R.id.qk_challenge_question_description)
        val overlay = description.getChildAt(0) as RelativeLayout
        val web = shadowOf(overlay.getChildAt(0) as WebView)
        val kana = overlay.getChildAt(1) as Button
        val pinyin = overlay.getChildAt(2) as Button
        assertEquals(listOf("カナ", "ピンイン"), listOf(kana.text, pinyin.text))
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("<rt class='pinyin'>dà</rt>"))
        assertEquals(R.drawable.qk_theme_thin_round_background, background(kana))

        kana.performClick()
        assertFalse(description.isKanaEnabled())
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("rt.kana{display:none}"))
        assertEquals(R.drawable.qk_theme_thick_menu_round_background, background(kana))
        pinyin.performClick()
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("rt.pinyin{display:none}"))

        val choices = activity.findViewById<ViewGroup>(R.id.qk_challenge_question_choices)
        assertEquals(listOf("university", "school", "teacher", "student"),
            (0 until choices.childCount).map { (choices.getChildAt(it) as Button).text.toString() })
        choices.getChildAt(1).performClick()
        assertEquals(AnswerKind.BATSU, activity.challenge.userChoices[0].answerKind)
        assertEquals(View.INVISIBLE, choices.getChildAt(0).visibility)
        assertEquals(View.INVISIBLE, kana.visibility)
        val answer = activity.findViewById<TextView>(R.id.qk_challenge_answer_text).text.toString()
        assertEquals(listOf("大学", "school", "teacher", "student", "大学 (dàxué)大学は university です。"),
            answer.lines().filter { it.isNotBlank() })

        activity.findViewById<View>(R.id.qk_challenge_next_button).performClick()
        assertEquals(View.VISIBLE, kana.visibility)
        assertEquals("middle", (choices.getChildAt(1) as Button).text.toString())
        assertEquals(View.VISIBLE, choices.getChildAt(1).visibility)
    }

    @Test
    fun withoutPinyinOnlyTheKanaToggleIsAdded() {
        val activity = startChallenge("ruby_kana")
        val description = activity.findViewById<RubyHTMLQuestionDescriptionView>(R.id.qk_challenge_question_description)
        assertEquals(2, (description.getChildAt(0) as RelativeLayout).childCount)
    }

    @Test
    fun answerPageMarksTheChoicesThenGivesTheDescriptionAndTheExplanation() {
        val question = AppEnv.getInstance().model.findCategory("ruby_pinyin")!!.questions[0]
        val html = HtmlMcAnswerRenderer().buildAnswerHtml(RuntimeEnvironment.getApplication(), UserChoice(question, AnswerKind.BATSU, "school"))
        val classes = Regex("qk_text (\\w+)\">([^<]*)<").findAll(html).map { it.groupValues[1] + ":" + it.groupValues[2] }.toList()
        assertEquals(listOf("qk_answer_maru:大学", "qk_answer_batsu:school", "qk_answer_none:teacher", "qk_answer_none:student"), classes)
        assertTrue(html.endsWith("</div>大学 (dàxué)大学は university です。"))
    }
}
