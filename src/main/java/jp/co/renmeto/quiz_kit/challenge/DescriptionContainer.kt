/*
 * Base layout for questions shown through child views. After the children draw, dispatchDraw calls
 * drawOverlay so a subclass can paint on top of them.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.model.question.Question

/** 子ビューで設問を表示するビュー。子ビューの上に drawOverlay で描ける */
abstract class DescriptionContainer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    open var question: Question? = null

    abstract fun drawOverlay(canvas: Canvas, bChangeSize: Boolean)

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Drawn after the children and always passed false.
        drawOverlay(canvas, false)
    }
}
