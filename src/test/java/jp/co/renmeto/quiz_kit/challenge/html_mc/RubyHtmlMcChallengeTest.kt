/*
 * Drives the sample challenge screen for the ruby HTML multiple choice style under Robolectric. It
 * checks the reading toggles, the recorded verdict, the answer page and the move to the next
 * question. The first test uses a category with pinyin, whose description overlay holds a web view
 * plus kana and pinyin buttons. The second uses one without pinyin and expects only the kana
 * button, and expects the screen to finish after answering and pressing next.
 */
package jp.co.renmeto.quiz_kit.challenge.html_mc

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.RelativeLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.startChallenge
import jp.co.renmeto.quiz_kit.challenge.html.RubyHTMLQuestionDescriptionView
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RubyHtmlMcChallengeTest {
    /**
     * Returns the drawable resource id the button's background was made from, which lets the tests
     * tell the thin and thick toggle styles apart.
     */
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

        // Turning kana off reloads the page with CSS that hides kana readings and swaps the button
        // to the thick background.
        kana.performClick()
        assertFalse(description.isKanaEnabled())
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("rt.kana{display:none}"))
        assertEquals(R.drawable.qk_theme_thick_menu_round_background, background(kana))
        pinyin.performClick()
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("rt.pinyin{display:none}"))

        val choices = activity.findViewById<ViewGroup>(R.id.qk_challenge_question_choices)
        assertEquals(listOf("university", "school", "teacher", "student"),
            (0 until choices.childCount).map { (choices.getChildAt(it) as Button).text.toString() })
        // Tapping school, the second choice, records BATSU as the first user choice and hides the
        // first choice and the kana toggle.
        choices.getChildAt(1).performClick()
        assertEquals(AnswerKind.BATSU, activity.challenge.userChoices[0].answerKind)
        assertEquals(View.INVISIBLE, choices.getChildAt(0).visibility)
        assertEquals(View.INVISIBLE, kana.visibility)
        // The answer page loads with the asset folder as its base URL, which lets its relative
        // qk_answer.css link resolve.
        val page = shadowOf(activity.findViewById<WebView>(R.id.qk_challenge_answer_text)).lastLoadDataWithBaseURL
        assertEquals("file:///android_asset/", page.baseUrl)
        assertTrue(page.data.startsWith("<link rel=\"stylesheet\" href=\"qk_answer.css\">"))
        val css = activity.assets.open("qk_answer.css").bufferedReader().readText()
        assertTrue(css.contains(".qk_answer_maru.qk_answer_image::before { content: \"○") &&
            css.contains(".qk_answer_batsu.qk_answer_image::before { content: \"×"))
        val marks = Regex("qk_text (\\w+)\">([^<]*)<").findAll(page.data).map { it.groupValues[1] + ":" + it.groupValues[2] }.toList()
        // The right choice is shown by its answer text with the maru class, the tapped wrong one
        // with batsu, and the rest with none.
        assertEquals(listOf("qk_answer_maru:大学", "qk_answer_batsu:school", "qk_answer_none:teacher", "qk_answer_none:student"), marks)
        assertTrue(page.data.endsWith("</div><p>大学 (dàxué)</p><p>大学は university です。</p>"))

        // Next restores the toggles and shows the following question's choices.
        activity.findViewById<View>(R.id.qk_challenge_next_button).performClick()
        assertEquals(View.VISIBLE, kana.visibility)
        assertEquals("middle", (choices.getChildAt(1) as Button).text.toString())
        assertEquals(View.VISIBLE, choices.getChildAt(1).visibility)
    }

    @Test
    fun withoutPinyinOnlyTheKanaToggleIsAddedAndTheLastNextClosesTheScreen() {
        val activity = startChallenge("ruby_kana")
        val description = activity.findViewById<RubyHTMLQuestionDescriptionView>(R.id.qk_challenge_question_description)
        // Two children: the web view and the kana button, with no pinyin button.
        assertEquals(2, (description.getChildAt(0) as RelativeLayout).childCount)
        activity.findViewById<ViewGroup>(R.id.qk_challenge_question_choices).getChildAt(1).performClick()
        activity.findViewById<View>(R.id.qk_challenge_next_button).performClick()
        assertTrue(activity.isFinishing)
    }
}
