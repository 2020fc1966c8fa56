/*
 * Called by the question view each time a question is bound.
 */
package jp.co.renmeto.quiz_kit.challenge

import jp.co.renmeto.quiz_kit.model.challenge.Challenge

/** 何問目かを表示するビュー */
interface QuestionIndexView {
    fun showQuestionIndex(challenge: Challenge)
}
