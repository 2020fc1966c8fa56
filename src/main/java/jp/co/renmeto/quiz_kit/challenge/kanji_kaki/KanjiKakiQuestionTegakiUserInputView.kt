/*
 * Lays out the handwriting area as a square centered horizontally and, in its top-right corner, a
 * 35dp cell that shows the user's character. A red cross is drawn over the cell when the answer
 * kind is BATSU. onSizeChanged recomputes the frame, cell and cross path, hands the frame to the
 * parent through paintingViewFrame and redraws the guides. drawUserInput reads those values
 * afterwards. drawAnswer is left empty, so no answer is drawn here.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet

import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.util.U

/**
 * 漢字書き取りの手書き入力文字表示
 */
class KanjiKakiQuestionTegakiUserInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) :
        StrokeInputView(context, attrs, defStyleAttr) {

    /** ユーザーの入力文字を表示する矩形 */
    private var cellRect: Rect? = null
    /** バツのペイント */
    private val strokePaint = Paint()
    /** バツの形 */
    private var crossPath: Path = Path()

    init {
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeCap = Paint.Cap.ROUND
        strokePaint.color = Color.RED
        strokePaint.strokeWidth = 5f
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 手書き入力エリア
        val framDx: Int
        // The square's side is the shorter dimension. Example: w=1080 and h=900 give a side of 900
        // and an offset of 90. When h is greater than or equal to w, the side is w with no offset.
        val frameSize = if (w > h) {
            framDx = (w - h) / 2
            h
        } else {
            framDx = 0
            w
        }
        val frameRect = U.UI.makeRect(framDx, 0, frameSize, frameSize)
        paintingViewFrame = frameRect

        // 入力エリア右上の入力文字表示矩形と、「×」アノテーション（35dp四方）
        val annotationSize = (context.resources.displayMetrics.density * 35f).toInt()
        val cellRect = U.UI.makeRect(frameRect.right - annotationSize, frameRect.top, annotationSize, annotationSize)
        val crossPath = Path()
        // These are two strokes from corner to opposite corner, forming an X across the cell.
        crossPath.moveTo(cellRect.left.toFloat(), cellRect.top.toFloat())
        crossPath.lineTo(cellRect.right.toFloat(), cellRect.bottom.toFloat())
        crossPath.moveTo(cellRect.right.toFloat(), cellRect.top.toFloat())
        crossPath.lineTo(cellRect.left.toFloat(), cellRect.bottom.toFloat())

        // 再設定
        this.crossPath = crossPath
        // The fields are replaced only after the new path and cell are fully built. Until the
        // first size change cellRect stays null.
        this.cellRect = cellRect
        drawGuides()
    }

    override fun drawAnswer(canvas: Canvas) {
    }

    /**
     * ＜ユーザーの入力＞を描く
     */
    override fun drawUserInput(canvas: Canvas) {
        val cellRect = this.cellRect
        // Before the first onSizeChanged there is no cell, so nothing is drawn.
        if (cellRect != null) {
            // 背景
            canvas.drawRect(cellRect, fillPen)

            // ＜×＞アノテーション
            if (answerKind == AnswerKind.BATSU) {
                canvas.drawPath(crossPath, strokePaint)
            }

            // ＜ユーザーの入力＞
            val paint = Paint()
            paint.color = Color.BLACK
            // The text size is the cell width divided by the character count, with a minimum count
            // of 1 so that empty input does not divide by zero. Example: a 105px cell with 2
            // characters gives 52.5.
            var len = userInputCharacter.length.toFloat()
            if (len <= 0) {
                len = 1f
            }
            paint.textSize = cellRect.width() / len
            U.UI.drawTextInRect(canvas, userInputCharacter, cellRect, paint)
        }
    }
}
