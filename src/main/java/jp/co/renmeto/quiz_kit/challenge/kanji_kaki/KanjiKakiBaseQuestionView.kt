/*
 * Sizes the handwriting input area of a kanji writing question and passes the user's input
 * character on to the description view. At construction it adds fixed dimension heights, the
 * activity's reserved height and the getExtraHeight hook. It subtracts that sum and the action bar
 * height from the screen height, then uses the smaller of the result and the screen width as the
 * input view's width. Subclasses reserve more vertical space by overriding getExtraHeight. That
 * hook runs from this init block before any subclass fields are initialized, so an override may
 * only use its argument.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity
import jp.co.renmeto.quiz_kit.challenge.QuestionIndexView
import jp.co.renmeto.quiz_kit.tegaki.R
import jp.co.renmeto.quiz_kit.util.U

import kotlin.math.min

/**
 * 手書き認識クイズ設問ビューの基底
 */
internal open class KanjiKakiBaseQuestionView(challengeActivity: ChallengeActivity, layoutId: Int) :
    KanjiKakiViewHolder(challengeActivity, layoutId, R.id.qk_challenge_question_description, R.id.qk_challenge_question_user_input), UserInputViewDelegateInterface {

    /** 問題表示ビュー */
    val descriptionView: KanjiKakiQuestionDescriptionView = questionDescriptionView as KanjiKakiQuestionDescriptionView

    /**
     * This is looked up once at construction. The manual subclass replaces it with a getter that
     * looks the view up on every access.
     */
    override val questionIndexView: QuestionIndexView = view.findViewById<View>(R.id.qk_challenge_question_index) as QuestionIndexView

    init {
        val params = userInputView.layoutParams as ConstraintLayout.LayoutParams
        val styledAttributes = challengeActivity.getTheme().obtainStyledAttributes(
            intArrayOf(R.attr.actionBarSize))
        val descriptionLayoutHeight = challengeActivity.getResources()
            .getDimensionPixelSize(R.dimen.qk_challenge_question_description_layout_height)
        val recognitionResultLayoutHeight = challengeActivity.getResources()
            .getDimensionPixelSize(R.dimen.qk_challenge_tegaki_recognition_result_view_layoutHeight)

        // Example: description 200px, recognition result 150px, reserved 100px and extra 0 give
        // 450. On a 1920x1080 screen with a 168px action bar, the width is min(1920 - 168 - 450,
        // 1080) = 1080, so the full-width padding case applies.
        val height = descriptionLayoutHeight + recognitionResultLayoutHeight + challengeActivity.getReservedHeight() + getExtraHeight(
            challengeActivity
        )
        // 入力ビューの横幅は、画面高さから他の部品の高さを引いた残りと画面幅の小さい方
        params.width =
            min(U.UI.screenHeight - styledAttributes.getDimensionPixelSize(
                0,
                0
            ) - height, U.UI.screenWidth)
        userInputView.layoutParams = params
        // The recognition result view is optional, so padding is only set when it exists.
        recognitionResultView?.let {
            // 入力ビューが画面幅いっぱいの場合は左右に余白を入れる
            if (params.width == U.UI.screenWidth) {
                val margin =
                    challengeActivity.getResources().getDimensionPixelSize(R.dimen.qk_challenge_tegaki_recognition_result_view_button_margin)
                it.setPadding(margin, 0, margin, 0)
            } else {
                // Padding is reset to zero so that it only appears when the input view spans the
                // full screen width.
                it.setPadding(0, 0, 0, 0)
            }
        }
        // The styled attributes were only needed for the action bar height and are released here.
        // They must not be read after this line.
        styledAttributes.recycle()
    }

    /**
     * This is the input delegate callback; the character is stored on the description view for
     * display.
     */
    override fun setUserInputCharacter(userInput: String?) {
        descriptionView.character = userInput
    }

    /**
     * The default reserves no extra height.
     */
    open fun getExtraHeight(context: Context): Int {
        return 0
    }
}
