/*
 * Supplies the feedback content for kanji writing questions: the answer, the explanation and the
 * user's input are always shown, and hint, retry and next are never requested. Both explanation
 * methods return the question's answerExplanation unchanged.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki

import android.content.Context

import jp.co.renmeto.quiz_kit.challenge.display.AnswerTextProvider
import jp.co.renmeto.quiz_kit.model.question.UserChoice

/**
 * 漢字書き取りの解答表示内容
 */
internal class KanjiKakiChoiceDisplay : AnswerTextProvider {

    /** [正解]表示ステータス */
    override val isAnswerVisible: Boolean = true
    /** 解説表示ステータス */
    override val isExplanationVisible: Boolean = true
    /** ユーザーが何を入力したか、の表示ステータス */
    override val isUserInputVisible: Boolean = true

    override fun getFeedbackExplanation(context: Context, userChoice: UserChoice): String {
        return userChoice.question.answerExplanation
    }

    override fun shouldShowHint(context: Context, userChoice: UserChoice): Boolean {
        return false
    }

    override fun shouldShowRetry(context: Context, userChoice: UserChoice): Boolean {
        return false
    }

    override fun shouldShowNext(context: Context, userChoice: UserChoice): Boolean {
        return false
    }

    override fun getExplanation(context: Context, userChoice: UserChoice): String {
        return userChoice.question.answerExplanation
    }

    /**
     * Builds HTML markup for the description. Example: description "空がはれる", description2 "はれ" and
     * answer "晴" give "空が<font color='grey'>はれ</font><font color='red'>晴</font>る". Matching is
     * case-sensitive and every occurrence is replaced. If description2 is not found, the
     * description is returned unchanged.
     */
    override fun getDescriptionWithAnswer(context: Context, userChoice: UserChoice): String {
        val question = userChoice.question
        // 書き取り部分を灰色、正解を赤字で表現
        val replacement = String.format("<font color='grey'>%s</font><font color='red'>%s</font>", question.description2, question.answer)
        // 書き取り部分だけ差し替え
        return question.description.replace(question.description2, replacement, false)
    }

    override fun getAnswer(context: Context, userChoice: UserChoice): String {
        return userChoice.question.answer
    }

    /**
     * This returns the raw input string, not the recognized candidate list.
     */
    override fun getUserInput(context: Context, userChoice: UserChoice): String {
        return userChoice.userInput
    }
}
