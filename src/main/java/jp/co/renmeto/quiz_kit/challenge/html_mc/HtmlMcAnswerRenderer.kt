/*
 * Builds the HTML for the answer screen of a multiple-choice question. The output is a block of
 * the question's choices, each marked as correct, as the user's wrong pick, or as neither. The
 * question's answer description and explanation strings follow, appended as they are. The
 * remaining overrides return fixed settings: the description and explanation are shown, and there
 * is no answer image, user note, retry or extra section, and the title is empty.
 */
package jp.co.renmeto.quiz_kit.challenge.html_mc

import android.content.Context
import jp.co.renmeto.app_kit.StringUtil
import jp.co.renmeto.quiz_kit.challenge.display.AnswerTextProvider
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import java.util.Locale

class HtmlMcAnswerRenderer : AnswerTextProvider {

    override fun buildAnswerHtml(
        context: Context,
        userChoice: UserChoice
    ): String {
        // The order is fixed: choices first, then the description, then the explanation.
        val sb = StringBuilder()
        sb.append(getChoicesHTML(context, userChoice))
            .append(getDescription(context, userChoice))
            .append(getExplanation(context, userChoice))

        return sb.toString()
    }

    override fun getChoicesHTML(
        context: Context,
        userChoice: UserChoice
    ): String {
        val question = userChoice.question

        val sb = StringBuilder()
        // 選択肢を表示
        sb.append("<div class=\"qk_answer_user_choices\">")
        var i = 0
        val size = question.choices.size
        // Choices are walked by index, and answers is read at the same index, so answers must have
        // at least as many entries as choices.
        while (i < size) {
            val answerKind = question.answers[i]
            var choice : String  = question.choices[i]

            // A correct choice is marked maru even when the user picked it, and batsu goes only to
            // a picked choice that is not correct. For example, with correct answer B and user
            // pick C, B gets maru, C gets batsu and the rest get none.
            val className = when {
                answerKind === AnswerKind.MARU ->
                    "qk_answer_maru"
                (userChoice.userInput == choice) ->
                    "qk_answer_batsu"
                else ->
                    "qk_answer_none"
            }

            sb.append("<div class=\"qk_answer_user_choice\">")

                sb.append(String.format(Locale.JAPAN, "<div class=\"qk_answer_image %s android\"></div>", className))

                // If the alternate text is missing or blank, the original choice text is kept. The
                // comparison with userInput above has already used the original text.
                val choiceAnswer = question.choiceAnswers.let { if (i < it.size) it[i] else ""}
                if (StringUtil.isPresent(choiceAnswer)) {
                    choice = choiceAnswer
                }
                sb.append(String.format("<div class=\"qk_text %s\">%s</div>",className,choice))

            sb.append("</div>")
            ++i
        }
        sb.append("</div>") // close user_choices

        return sb.toString()

    }

    override fun getExplanation(
        context: Context,
        userChoice: UserChoice
    ): String =
            userChoice.question.answerExplanation

    override fun isExplanationShown(): Boolean = true

    override fun isDescriptionShown(): Boolean = true

    override fun getDescription(
        context: Context, userChoice: UserChoice
    ): String = userChoice.question.descriptionAnswer

    override fun hasAnswerImage(context: Context, userChoice: UserChoice): Boolean = false

    override fun hasUserNote(context: Context, userChoice: UserChoice): Boolean = false

    override fun isRetryable(): Boolean = false

    override fun hasExtraSection(context: Context, userChoice: UserChoice): Boolean = false

    override fun getTitle(context: Context, userChoice: UserChoice): String = ""
}
