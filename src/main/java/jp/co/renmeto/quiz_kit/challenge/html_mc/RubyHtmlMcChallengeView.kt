/*
 * A multiple-choice challenge view whose question text sits in a ruby HTML description view. Small
 * toggle buttons are laid over that text for kana and, when hasPinyin is set, for pinyin readings.
 * addToggleButtons builds the buttons inside the description's first child layout and stores them
 * in kanaButton and pinyinButton. showQuestion makes them visible again, and hideButtons hides
 * them after the parent's own hiding. A click flips the matching reading in the description view,
 * then sets the button's background from the new state.
 */
package jp.co.renmeto.quiz_kit.challenge.html_mc

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity
import jp.co.renmeto.quiz_kit.challenge.html.RubyHTMLQuestionDescriptionView
import jp.co.renmeto.quiz_kit.challenge.mc.MultipleChoiceChallengeView
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice

/**
 * hasPinyin picks both the content layout passed to the parent and whether a pinyin button is
 * added in addToggleButtons.
 */
class RubyHtmlMcChallengeView(
        challengeActivity: ChallengeActivity,
        private val hasPinyin: Boolean) : MultipleChoiceChallengeView(
        challengeActivity,
        if (hasPinyin)
                R.layout.qk_challenge_ruby_html_mc_question_content
        else
                R.layout.qk_challenge_only_one_ruby_html_mc_question_content,
        4) {

    /**
     * These stay null when addToggleButtons finds no ruby description view, or finds no
     * RelativeLayout as its first child. The ?. calls in hideButtons and showQuestion then do
     * nothing.
     */
    var kanaButton: Button? = null
        private set
    var pinyinButton: Button? = null
        private set

    override fun hideButtons(challenge: Challenge, userChoice: UserChoice) {
        super.hideButtons(challenge, userChoice)

        kanaButton?.visibility = View.INVISIBLE
        pinyinButton?.visibility = View.INVISIBLE
    }

    override fun showQuestion(question: Question) {
        // The buttons are shown before the parent displays the next question, which undoes the
        // INVISIBLE state set by hideButtons.
        kanaButton?.visibility = View.VISIBLE
        pinyinButton?.visibility = View.VISIBLE
        super.showQuestion(question)
    }

    override fun addToggleButtons(challenge: Challenge) {
        super.addToggleButtons(challenge)

        // descriptionコンポーネントを取得
        val description = descriptionView()
        // Buttons are added only when the description is this ruby view and its first child is a
        // RelativeLayout, because the layout rules below need RelativeLayout parameters.
        if (description is RubyHTMLQuestionDescriptionView) { // HTMLの説明文を表示するViewの中身はRelativeLayoutになってるはず
            val layout = description.getChildAt(0)
            if (layout is RelativeLayout) {
                val buttonWidth = activity().resources.getDimensionPixelSize(R.dimen.qk_button_size)
                val buttonHeight = activity().resources.getDimensionPixelSize(R.dimen.qk_button_size)/2
                val buttonMargin = activity().resources.getDimensionPixelSize(R.dimen.qk_padding_m)
                // 左下にかなボタンを表示
                run {
                    // ボタンを作成
                    val lp = RelativeLayout.LayoutParams(buttonWidth, buttonHeight)
                    lp.bottomMargin = buttonMargin
                    lp.leftMargin = buttonMargin
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    val button = Button(activity())
                    button.text = "カナ"
                    button.setBackgroundResource(R.drawable.qk_theme_thin_round_background)
                    // The text size in points scales with the button width: for example, an 80 px
                    // button gets 4 pt text.
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PT, buttonWidth/20f)
                    button.setTextColor(Color.WHITE)
                    button.setPadding(0,0,0,0)
                    kanaButton = button

                    // 押されたときの処理
                    button.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            description.toggleKana() // かなのOn/Off状態を反転
                            setButtonBackground(kanaButton, description.isKanaEnabled())
                        }
                    })
                    // The starting background follows the view's current kana state instead of
                    // assuming kana is on.
                    setButtonBackground(kanaButton, description.isKanaEnabled())
                    layout.addView(kanaButton, lp)
                }

                if (hasPinyin) { // ボタンの隣にピンインボタンを表示。
                    // ボタンを作成
                    val lp = RelativeLayout.LayoutParams((buttonWidth*1.7).toInt(), buttonHeight)
                    lp.bottomMargin = buttonMargin
                    // Places the pinyin button one margin to the right of the kana button. For
                    // example, margin 8 and width 80 put kana at 8–88 and start pinyin at 96, with
                    // pinyin 136 px wide (80 × 1.7).
                    lp.leftMargin = buttonMargin *2 + buttonWidth
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    val button = Button(activity())
                    button.text = "ピンイン"
                    button.setBackgroundResource(R.drawable.qk_theme_thin_round_background)
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PT, buttonWidth/20f)
                    button.setTextColor(Color.WHITE)
                    button.setPadding(0,0,0,0)
                    pinyinButton = button

                    // 押されたときの処理
                    button.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            description.togglePinyin() // pinyinのOn/Off状態を反転
                            setButtonBackground(pinyinButton, description.isPinyinEnabled())
                        }
                    })
                    // On/Off状態に応じた見た目に変わる
                    setButtonBackground(pinyinButton, description.isPinyinEnabled())
                    layout.addView(pinyinButton, lp)
                }
            }
        }
    }

    /**
     * A thin background marks an enabled reading and a thick menu background a disabled one; a
     * null button is left unchanged.
     */
    private fun setButtonBackground(button: Button?, enabled : Boolean) {
        if (enabled) {
            button?.setBackgroundResource(R.drawable.qk_theme_thin_round_background)
        } else {
            button?.setBackgroundResource(R.drawable.qk_theme_thick_menu_round_background)
        }
    }
}
