/*
 * Runs a quiz challenge on screen one question at a time. onCreate builds a Challenge and a
 * ChallengeService from the category named in the intent. It then asks the subclass for the
 * question view, the answer text provider and, at the end, the history-row renderer. The question
 * view calls submitUserChoice, which records the first answer and shows the answer page in a
 * WebView. It then either shows the next button or schedules nextQuestion after a delay.
 * nextQuestion advances the challenge, or lists every recorded choice once the challenge reports
 * no next question. ChallengeSettings reads one preference, which defaults to true.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import jp.co.renmeto.quiz_kit.AppEnv
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.challenge.display.AnswerTextProvider
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.service.ChallengeService

/** 挑戦に関するユーザー設定 */
class ChallengeSettings(private val context: Context) {
    fun tegakiRecogonitionResultViewEnabled(): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("tegakiRecogonitionResultViewEnabled", true)
}

/**
 * クイズカテゴリの設問を一問ずつ出題する画面。解答ごとに答えを表示して次へ進み、最後に解答履歴を表示する。
 * カテゴリに使う設問ビュー、答えの表示内容、履歴の行はアプリが決める。
 */
abstract class ChallengeActivity : AppCompatActivity() {
    lateinit var challenge: Challenge
        private set
    /**
     * Lazy, so the settings object is built on first use rather than during construction.
     */
    val settings by lazy { ChallengeSettings(this) }

    private lateinit var service: ChallengeService
    private lateinit var questionView: QuestionContentViewHolder
    private lateinit var answerTextProvider: AnswerTextProvider
    private lateinit var answerLayout: View
    private lateinit var nextButton: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A category id that does not resolve in the model makes the non-null assertion throw.
        val category = AppEnv.getInstance().model.findCategory(intent.getStringExtra(EXTRA_QUIZ_CATEGORY_ID))!!
        challenge = Challenge(category)
        service = ChallengeService(challenge)
        title = category.name
        setContentView(R.layout.qk_challenge)
        answerLayout = findViewById(R.id.qk_challenge_answer_layout)
        nextButton = findViewById(R.id.qk_challenge_next_button)
        // The listener is set before any question is bound. nextQuestion's own guard ignores taps
        // before an answer.
        nextButton.setOnClickListener { nextQuestion() }
        // The provider is created before the question view, so it already exists when the question
        // view's callbacks run.
        answerTextProvider = createAnswerTextProvider(category)
        questionView = createQuestionView(category)
        findViewById<ViewGroup>(R.id.qk_challenge_question_container).addView(questionView.view,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The first question is bound only after the view has been added to the container.
        questionView.bindChallenge(challenge)
    }

    /** 設問ビューの外で画面が使う高さ（答えの表示欄） */
    fun getReservedHeight(): Int = resources.getDimensionPixelSize(R.dimen.qk_challenge_answer_layout_height)

    /** 今の設問への最初の解答を記録し、答えを表示する */
    fun submitUserChoice(userChoice: UserChoice) {
        // Only the first answer to a question counts. Further taps are ignored until nextQuestion
        // moves on.
        if (challenge.isAnswered) {
            return
        }
        challenge.answer(userChoice)
        questionView.onAnswered(service, userChoice)
        // The assets base URL lets the relative stylesheet link in ANSWER_PAGE_HEAD load
        // qk_answer.css from assets.
        findViewById<WebView>(R.id.qk_challenge_answer_text).loadDataWithBaseURL("file:///android_asset/",
            ANSWER_PAGE_HEAD + answerTextProvider.buildAnswerHtml(this, userChoice), "text/html", "utf-8", null)
        answerLayout.visibility = View.VISIBLE
        if (answerTextProvider.shouldShowNext(this, userChoice)) {
            nextButton.visibility = View.VISIBLE
        } else {
            nextButton.visibility = View.GONE
            // With no button shown, the screen advances on its own after
            // NEXT_QUESTION_DELAY_MILLIS, which is 1500 ms.
            answerLayout.postDelayed({ nextQuestion() }, NEXT_QUESTION_DELAY_MILLIS)
        }
    }

    private fun nextQuestion() {
        // Acts only when the current question has been answered.
        if (!challenge.isAnswered) {
            return
        }
        answerLayout.visibility = View.GONE
        // When next() returns false, the result list replaces the question area.
        if (challenge.next()) {
            questionView.bindChallenge(challenge)
        } else {
            showResult()
        }
    }

    /** 挑戦の終わり：解答履歴を表示する（履歴の行がなければ画面を閉じる） */
    private fun showResult() {
        // If there is no renderer, the activity finishes at once and the result layout is never
        // shown.
        val renderer = createQuestionCellViewRenderer(challenge.quizCategory, layoutInflater) ?: return finish()
        findViewById<View>(R.id.qk_challenge_question_container).visibility = View.GONE
        findViewById<View>(R.id.qk_challenge_result_layout).visibility = View.VISIBLE
        title = getString(R.string.qk_challenge_result)
        val list = findViewById<ViewGroup>(R.id.qk_challenge_result_list)
        // One row per recorded choice, in the order challenge.userChoices holds them. Each row is
        // built with the same service and provider used during the challenge.
        for (choice in challenge.userChoices) {
            list.addView(renderer.createCell(list, this, service, answerTextProvider, choice))
        }
    }

    abstract fun createQuestionView(quizCategory: QuizCategory): QuestionContentViewHolder

    abstract fun createAnswerTextProvider(quizCategory: QuizCategory): AnswerTextProvider

    /** null なら挑戦の終わりに解答履歴を出さず、画面を閉じる */
    abstract fun createQuestionCellViewRenderer(quizCategory: QuizCategory, inflater: LayoutInflater): QuestionCellViewRenderer?

    companion object {
        const val EXTRA_QUIZ_CATEGORY_ID = "quiz_category_id"
        const val NEXT_QUESTION_DELAY_MILLIS = 1500L
        /** 答えのページの頭：assets のスタイルシート */
        const val ANSWER_PAGE_HEAD = "<link rel=\"stylesheet\" href=\"qk_answer.css\">"
    }
}
