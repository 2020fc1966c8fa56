/*
 * Manual-mode kanji writing question view. It sets fixed description colors and reserves vertical
 * space for a larger index area. It also shows the answer count on a manual index view and briefly
 * shows a message image when the last question is bound.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView

import jp.co.renmeto.quiz_kit.R.id
import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity
import jp.co.renmeto.quiz_kit.challenge.QuestionIndexView
import jp.co.renmeto.quiz_kit.challenge.manual.ManualQuestionIndexView
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.tegaki.R

/**
 * 手動モードの漢字書き取り設問ビュー
 */
internal class KanjiKakiManualQuestionView(challengeActivity: ChallengeActivity) :
    KanjiKakiBaseQuestionView(
        challengeActivity,
        R.layout.qk_challenge_kanji_kaki_manual_question_content) {

    /** メッセージ画像ビュー */
    val messageImageView: ImageView = view.findViewById(R.id.qk_challenge_question_message_image)

    init {
        descriptionView.normalColor = Color.WHITE
        descriptionView.annotationColor = Color.parseColor("#de9610")
    }

    override fun getExtraHeight(context: Context): Int {
        // This is called from the base init before this class's fields exist, so it uses only the
        // passed context. Example: a 40px center layout height adds 80px, which narrows the input
        // view's width by up to 80px.
        return 2 * context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_index_center_layout_height)
    }

    /**
     * This uses the quiz_kit module's id class rather than the tegaki R, and looks the view up
     * again on each access.
     */
    override val questionIndexView: QuestionIndexView
        get() {
            return view.findViewById<View>(id.qk_challenge_question_index) as QuestionIndexView
        }

    /**
     * The cast throws ClassCastException if the layout's index view is not a
     * ManualQuestionIndexView.
     */
    override fun bindAnswerCount(challenge: Challenge) {
        super.bindAnswerCount(challenge)

        // 手動モードの場合
        (questionIndexView as ManualQuestionIndexView).setAnswerCount(challenge.answerCount)
    }

    override fun bindChallenge(challenge: Challenge) {
        super.bindChallenge(challenge)
        if (challenge.isLastQuestion) {
            messageImageView.visibility = View.VISIBLE
            // The image is hidden 800 ms later on the main thread. Nothing cancels this callback,
            // so it runs even if another question is bound before then.
            Handler(Looper.getMainLooper()).postDelayed({
                messageImageView.visibility = View.GONE
            }, 800)
        }
    }
}
