/*
 * Text view that shows the question index from the app type plus an answer count. Each setter
 * stores its own part and then rebuilds the whole text.
 */
package jp.co.renmeto.quiz_kit.challenge.manual

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import jp.co.renmeto.quiz_kit.AppEnv
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.challenge.QuestionIndexView
import jp.co.renmeto.quiz_kit.model.challenge.Challenge

/** 手動モードの設問番号と解答数の表示 */
class ManualQuestionIndexView(context: Context, attrs: AttributeSet?) : TextView(context, attrs), QuestionIndexView {
    private var indexText = ""
    /**
     * Starts at 0 until setAnswerCount is called.
     */
    private var answerCount = 0

    override fun showQuestionIndex(challenge: Challenge) {
        indexText = AppEnv.getInstance().config.appType.getChallengeQuestionIndexString(context, challenge)
        update()
    }

    fun setAnswerCount(answerCount: Int) {
        this.answerCount = answerCount
        update()
    }

    private fun update() {
        // Two spaces separate the index from the count string built by qk_challenge_answer_count.
        text = indexText + "  " + context.getString(R.string.qk_challenge_answer_count, answerCount)
    }
}
