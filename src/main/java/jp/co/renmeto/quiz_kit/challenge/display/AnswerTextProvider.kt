/*
 * Decides what ChallengeActivity shows after an answer and in history rows. buildAnswerHtml
 * gathers the answer, the user input, the description with the answer and the explanation, each
 * behind its own switch. It drops null or empty parts and joins the rest with line breaks. Only
 * getExplanation must be implemented. The other members default to the question's or the choice's
 * fields, or to fixed values.
 */
package jp.co.renmeto.quiz_kit.challenge.display

import android.content.Context
import jp.co.renmeto.app_kit.StringUtil
import jp.co.renmeto.quiz_kit.model.question.UserChoice

/** 解答後に表示する内容。buildAnswerHtml がその全体（HTML） */
interface AnswerTextProvider {
    val isAnswerVisible: Boolean get() = true
    /**
     * Defaults to isExplanationShown(), so overriding either one changes the result.
     */
    val isExplanationVisible: Boolean get() = isExplanationShown()
    val isUserInputVisible: Boolean get() = false

    fun buildAnswerHtml(context: Context, userChoice: UserChoice): String {
        val parts = mutableListOf<String>()
        if (isAnswerVisible) parts.add(getAnswer(context, userChoice))
        if (isUserInputVisible) parts.add(getUserInput(context, userChoice))
        // The description is gated by the isDescriptionShown() function, not by a property.
        if (isDescriptionShown()) parts.add(getDescription(context, userChoice))
        if (isExplanationVisible) parts.add(getExplanation(context, userChoice))
        // Example: answer "A", empty description, explanation "B" and user input off gives
        // "A<br>B".
        return parts.filter { StringUtil.isPresent(it) }.joinToString("<br>")
    }

    fun getChoicesHTML(context: Context, userChoice: UserChoice): String = ""

    fun getExplanation(context: Context, userChoice: UserChoice): String

    fun getFeedbackExplanation(context: Context, userChoice: UserChoice): String = getExplanation(context, userChoice)

    fun isExplanationShown(): Boolean = true

    fun isDescriptionShown(): Boolean = true

    fun getDescription(context: Context, userChoice: UserChoice): String = getDescriptionWithAnswer(context, userChoice)

    fun getDescriptionWithAnswer(context: Context, userChoice: UserChoice): String = userChoice.question.descriptionAnswer

    fun getAnswer(context: Context, userChoice: UserChoice): String = userChoice.question.answer

    fun getUserInput(context: Context, userChoice: UserChoice): String = userChoice.userInput

    fun getTitle(context: Context, userChoice: UserChoice): String = getAnswer(context, userChoice)

    /** 解答履歴の行の文字列（HTML） */
    fun getText(context: Context, userChoice: UserChoice): String = getDescriptionWithAnswer(context, userChoice)

    /**
     * True when the question's image path is non-null and non-empty.
     */
    fun hasAnswerImage(context: Context, userChoice: UserChoice): Boolean = StringUtil.isPresent(userChoice.question.imagePath)

    fun hasUserNote(context: Context, userChoice: UserChoice): Boolean = false

    fun hasExtraSection(context: Context, userChoice: UserChoice): Boolean = false

    fun isRetryable(): Boolean = false

    fun shouldShowHint(context: Context, userChoice: UserChoice): Boolean = false

    /**
     * Follows isRetryable() unless overridden per choice.
     */
    fun shouldShowRetry(context: Context, userChoice: UserChoice): Boolean = isRetryable()

    /** false なら「次へ」を出さず、少し待って次の設問へ進む */
    fun shouldShowNext(context: Context, userChoice: UserChoice): Boolean = true
}
