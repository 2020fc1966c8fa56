/*
 * Base view for questions that are drawn directly. Setting question or the answer flag invalidates
 * the view, so onDraw runs drawQuestion again. drawImage loads a question's asset image once per
 * path and draws it scaled to fit and centred in a box.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import jp.co.renmeto.quiz_kit.model.question.Question
import kotlin.math.min

/** 設問を描くビュー。答えを表示している間は正解を描く */
abstract class ChallengeDescriptionView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    open var question: Question? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Read by subclasses through isShowingAnswer while drawing.
     */
    private var showAnswer = false

    /** 設問の画像（assets のパス）と、読み込んだ画像 */
    private var image: Pair<String, Bitmap?>? = null

    fun isShowingAnswer(): Boolean = showAnswer

    fun setShowAnswer(showAnswer: Boolean) {
        this.showAnswer = showAnswer
        invalidate()
    }

    abstract fun drawQuestion(canvas: Canvas, forPrompt: Boolean)

    override fun onDraw(canvas: Canvas) {
        // forPrompt is false on every normal draw.
        drawQuestion(canvas, false)
    }

    /** 設問の画像を x..right, y..y+height の中央に収めて描く */
    fun drawImage(canvas: Canvas, x: Int, y: Int, right: Int, height: Int) {
        val path = question?.imagePath ?: return
        if (image?.first != path) {
            // Cached by path. A failed open or decode stores null, so that path is not retried and
            // nothing is drawn for it.
            image = path to runCatching { context.assets.open(path).use { BitmapFactory.decodeStream(it) } }.getOrNull()
        }
        val bitmap = image?.second ?: return
        // The smaller ratio makes both sides fit. For example, a 200x100 bitmap in a 100x100 box
        // scales by 0.5 to 100x50 and is drawn 25 pixels below y.
        val scale = min((right - x).toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val w = (bitmap.width * scale).toInt()
        val h = (bitmap.height * scale).toInt()
        val left = x + (right - x - w) / 2
        val top = y + (height - h) / 2
        canvas.drawBitmap(bitmap, null, Rect(left, top, left + w, top + h), null)
    }
}
