/*
 * Question view answered by tapping one of a fixed number of buttons. The constructor adds
 * choiceCount buttons to the choices container. Each question labels the buttons from its choices
 * and hides any buttons beyond the choice count. A tap submits a UserChoice built from the
 * question's answers and choices at that button's index. After an answer, every button becomes
 * invisible. addToggleButtons runs once, before the first question is bound.
 */
package jp.co.renmeto.quiz_kit.challenge.mc

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity
import jp.co.renmeto.quiz_kit.challenge.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice

/** 選択肢ボタンで答える設問ビュー。選んだ選択肢の AnswerKind で解答する */
open class MultipleChoiceChallengeView(challengeActivity: ChallengeActivity, layoutId: Int, choiceCount: Int) :
    QuestionContentViewHolder(challengeActivity, layoutId, R.id.qk_challenge_question_description,
        R.id.qk_challenge_question_share_button) {

    private val choiceButtons: List<Button>
    private var toggleButtonsAdded = false

    init {
        val container: LinearLayout = view.findViewById(R.id.qk_challenge_question_choices)
        // The button count is fixed here. A question with more choices than buttons shows only the
        // first choiceCount of them.
        choiceButtons = List(choiceCount) { index ->
            Button(challengeActivity).also {
                it.setOnClickListener { choose(index) }
                container.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    private fun choose(index: Int) {
        // Does nothing when no question is bound.
        val question = question ?: return
        // answers and choices are read at the same index as the tapped button.
        challengeActivity.submitUserChoice(UserChoice(question, question.answers[index], question.choices[index]))
    }

    fun descriptionView(): View = questionDescriptionView

    fun activity(): ChallengeActivity = challengeActivity

    override fun bindChallenge(challenge: Challenge) {
        // The flag limits addToggleButtons to the first bind.
        if (!toggleButtonsAdded) {
            toggleButtonsAdded = true
            addToggleButtons(challenge)
        }
        super.bindChallenge(challenge)
    }

    /** 説明文の上に置くボタンを加える（挑戦の最初に一度） */
    open fun addToggleButtons(challenge: Challenge) {
    }

    override fun bindQuestion(question: Question) {
        super.bindQuestion(question)
        // Runs after the base class has stored the question and reset the answered state.
        showQuestion(question)
    }

    open fun showQuestion(question: Question) {
        choiceButtons.forEachIndexed { index, button ->
            button.text = question.choices.getOrElse(index) { "" }
            // Example: with 4 buttons and 3 choices, the fourth button gets empty text and is
            // GONE.
            button.visibility = if (index < question.choices.size) View.VISIBLE else View.GONE
        }
    }

    override fun onChallengeAnswered(challenge: Challenge, userChoice: UserChoice) {
        super.onChallengeAnswered(challenge, userChoice)
        hideButtons(challenge, userChoice)
    }

    open fun hideButtons(challenge: Challenge, userChoice: UserChoice) {
        // INVISIBLE rather than GONE keeps each button's space, so the layout does not shift.
        choiceButtons.forEach { it.visibility = View.INVISIBLE }
    }
}
