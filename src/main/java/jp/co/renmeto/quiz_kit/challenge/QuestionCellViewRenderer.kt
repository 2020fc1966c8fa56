/*
 * Builds answer-history rows for ChallengeActivity. createCell inflates the subclass layout
 * without attaching it. It gives the row a fresh holder carrying the row view and the optional
 * accessory view. The subclass then finds its views and fills them from the user's choice, and the
 * caller adds the returned row.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.challenge.display.AnswerTextProvider
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.service.ChallengeService

/** 解答履歴の1行のビュー */
open class QuestionCellHolder {
    lateinit var cellView: View
    /** 行のアクセサリ（任意） */
    var accessoryView: View? = null
}

/** 解答履歴の各行を作る */
abstract class QuestionCellViewRenderer(private val inflater: LayoutInflater) {
    protected abstract fun getLayoutId(): Int

    abstract fun createHolder(): QuestionCellHolder

    protected abstract fun bindHolderViews(view: ViewGroup, holder: QuestionCellHolder)

    protected abstract fun bindCell(activity: Activity, service: ChallengeService, answerTextProvider: AnswerTextProvider,
                                    choice: UserChoice, holder: QuestionCellHolder)

    fun createCell(parent: ViewGroup, activity: Activity, service: ChallengeService,
                   answerTextProvider: AnswerTextProvider, choice: UserChoice): View {
        // The parent only supplies layout params here. The layout's root must be a ViewGroup, or
        // the cast throws.
        val view = inflater.inflate(getLayoutId(), parent, false) as ViewGroup
        val holder = createHolder()
        holder.cellView = view
        // null when the layout has no view with the accessory id.
        holder.accessoryView = view.findViewById(R.id.qk_question_cell_accessory)
        // Runs before bindCell, so the subclass's views are set on the holder before they are
        // filled.
        bindHolderViews(view, holder)
        bindCell(activity, service, answerTextProvider, choice, holder)
        return view
    }
}
