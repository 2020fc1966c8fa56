/*
 * Base for the question area of a challenge screen. The constructor inflates the layout, looks up
 * the description view and an optional share button, and wires sharing. bindChallenge swaps the
 * bound question and refreshes the index view and answer count. onAnswered refreshes the count and
 * marks the view active. The active flag is mirrored into a ChallengeDescriptionView so it draws
 * the answer. bindQuestion passes the question to whichever description base type the view is.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.service.ChallengeService

/**
 * 設問ビューの基底。ChallengeActivity は設問ごとに bindChallenge を、解答ごとに onAnswered を呼ぶ。
 */
abstract class QuestionContentViewHolder(
    val challengeActivity: ChallengeActivity, layoutId: Int, descriptionViewId: Int, shareButtonId: Int) {

    /**
     * Inflated with no parent. ChallengeActivity adds it to its container afterwards.
     */
    val view: View = LayoutInflater.from(challengeActivity).inflate(layoutId, null)
    val questionDescriptionView: View = view.findViewById(descriptionViewId)
    /**
     * Looked up on every access, not stored.
     */
    val userInputView: View get() = view.findViewById(R.id.qk_challenge_question_user_input)
    /**
     * Nullable, so a layout without this id simply gets no share listener.
     */
    val shareButton: View? = view.findViewById(shareButtonId)
    val handler = Handler(Looper.getMainLooper())

    var question: Question? = null
        private set
    private var answered = false

    open val questionIndexView: QuestionIndexView?
        get() = null

    init {
        // 共有ボタン：今の設問の文をテキストで共有する
        shareButton?.setOnClickListener {
            challengeActivity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, question?.description), null))
        }
    }

    /** 挑戦の今の設問を表示する */
    open fun bindChallenge(challenge: Challenge) {
        // The previous question is released before the new one is bound.
        question?.let { unbindQuestion(it) }
        bindQuestion(challenge.currentQuestion)
        questionIndexView?.showQuestionIndex(challenge)
        bindAnswerCount(challenge)
    }

    open fun bindAnswerCount(challenge: Challenge) {
    }

    protected open fun bindQuestion(question: Question) {
        this.question = question
        // Resets to unanswered, so a new question stops showing the previous answer.
        onActiveChanged(false)
        // A description view of any other type does not receive the question here.
        when (val descriptionView = questionDescriptionView) {
            is ChallengeDescriptionView -> descriptionView.question = question
            is DescriptionContainer -> descriptionView.question = question
        }
    }

    protected open fun unbindQuestion(question: Question) {
        this.question = null
    }

    open fun onAnswered(service: ChallengeService, userChoice: UserChoice) {
        onChallengeAnswered(service.challenge, userChoice)
    }

    open fun onChallengeAnswered(challenge: Challenge, userChoice: UserChoice) {
        bindAnswerCount(challenge)
        onActiveChanged(true)
    }

    /** active: 設問に解答済みで、答えを表示している */
    open fun onActiveChanged(active: Boolean) {
        answered = active
        (questionDescriptionView as? ChallengeDescriptionView)?.setShowAnswer(active)
    }

    protected open fun isAnswered(): Boolean = answered
}
