/*
 * Shows a question's HTML description with ruby readings in a WebView placed inside a
 * RelativeLayout child. Setting the question or toggling kana or pinyin reloads the whole page.
 * load builds a style block that hides rt.kana or rt.pinyin elements while their flag is off. Both
 * flags start on.
 */
package jp.co.renmeto.quiz_kit.challenge.html

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import jp.co.renmeto.quiz_kit.challenge.DescriptionContainer
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * ルビ付き HTML の説明文。最初の子の RelativeLayout の中の WebView に表示する。
 * かな（rt.kana）とピンイン（rt.pinyin）の読みは表示・非表示を切り替えられる。
 */
class RubyHTMLQuestionDescriptionView(context: Context, attrs: AttributeSet?) : DescriptionContainer(context, attrs) {
    private val webView = WebView(context)
    private var kanaEnabled = true
    private var pinyinEnabled = true

    init {
        val layout = RelativeLayout(context)
        layout.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The wrapper fills the container, and the WebView fills the wrapper.
        addView(layout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override var question: Question?
        get() = super.question
        set(value) {
            super.question = value
            load()
        }

    fun toggleKana() {
        kanaEnabled = !kanaEnabled
        load()
    }

    fun isKanaEnabled(): Boolean = kanaEnabled

    fun togglePinyin() {
        pinyinEnabled = !pinyinEnabled
        load()
    }

    fun isPinyinEnabled(): Boolean = pinyinEnabled

    private fun load() {
        // With both flags on the style is empty. With both off it is
        // rt.kana{display:none}rt.pinyin{display:none}.
        val style = (if (kanaEnabled) "" else "rt.kana{display:none}") + (if (pinyinEnabled) "" else "rt.pinyin{display:none}")
        // A null question loads an empty body.
        val html = "<html><head><style>$style</style></head><body>${question?.description ?: ""}</body></html>"
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    /**
     * Draws nothing over the WebView.
     */
    override fun drawOverlay(canvas: Canvas, bChangeSize: Boolean) {
    }
}
