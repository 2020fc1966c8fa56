/*
 * Collects handwritten strokes on an offscreen bitmap placed inside the view, and records each
 * stroke's sampled points as short x,y pairs in inkDat. Touch events, shifted by the painting
 * frame's top-left, drive startStroke, addPoint and endStroke. The stroke in progress lives in
 * path and is painted into the bitmap on each draw. paintingViewFrame must be set before anything
 * can be drawn, because its setter creates the bitmap and canvas. setQuestion and applyShowAnswer
 * reset the ink through clear, and subclasses draw the answer and user input on top.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppEnv
import jp.co.renmeto.quiz_kit.dialog.MessageDialog
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.tegaki.R
import jp.co.renmeto.quiz_kit.util.U

/**
 * 手書きでの入力欄。
 */
abstract class StrokeInputView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {
    var owner: UserInputViewDelegateInterface? = null

    // A non-null frame allocates a new ARGB bitmap of the frame's size with a canvas over it, and
    // createBitmap throws if the width or height is zero. A null frame keeps the old bitmap, but
    // onDraw then draws nothing.
    protected var paintingViewFrame: Rect? = null
        set(rect) {
            field = rect
            if (rect != null) {
                bitmap = Bitmap.createBitmap(
                        rect.width(),
                        rect.height(),
                        Bitmap.Config.ARGB_8888
                )
                canvas =
                        bitmap?.let { Canvas(it) }
            }
        }

    var showAnswer = false

    var answerCharacter = ""
        private set
    var extraDescription = ""
        private set
    protected var userInputCharacter = ""
        private set
    protected var answerKind = AnswerKind.MARU
        private set

    private var bitmap: Bitmap? = null
    private var canvas: Canvas? = null
    private val path = Path()
    private val strokePen: Paint
    private val textPen: Paint
    protected val fillPen: Paint
    private val bitmapPaint: Paint

    private var maxStrokeNum = 32
    private var maxInputLength = 512
    // Each row holds one stroke as frame-local x,y values. A row has at most maxInputLength
    // values, so its last two slots always stay -1 and unused slots read as -1 too.
    val inkDat = Array(maxStrokeNum) { ShortArray(maxInputLength + 2) { -1 } } // 筆順保持

    // Number of finished strokes, which is also the inkDat row being written by the current
    // stroke.
    var strokeCount = 0 // 筆数
        private set
    private var pointCount = 0
    private var drawing = false

    private val clipRect = Rect()

    private var lastX = 0f
    private var lastY = 0f

    init {
        //フィールドで利用する色など
        strokePen = Paint().apply {
            isAntiAlias = true
            isDither = true
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 8f
        }
        textPen = Paint().apply {
            color = Color.GRAY
            if (AppEnv.getInstance().config.challengeUserInputAnswerTypeFace != null) {
                typeface = AppEnv.getInstance().config.challengeUserInputAnswerTypeFace
            }
        }
        fillPen = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        bitmapPaint = Paint(Paint.DITHER_FLAG).apply {
            color = Color.WHITE
        }
    }

    // Moves under 4 px on both axes are dropped. From last (100,100), a move to (102,103) is
    // ignored, but (105,101) is kept. The curve then ends at the midpoint (102.5,100.5) while the
    // raw point is recorded. pointCount grows by 2 and stops at 512.
    private fun addPoint(x: Float, y: Float) {
        // 追補)文字数、書ける画数に上限を設ける
        if (!drawing || strokeCount >= maxStrokeNum) return
        if (pointCount >= maxInputLength) return

        val dx = Math.abs(x - lastX)
        val dy = Math.abs(y - lastY)
        val threshold = 4f
        if (dx >= threshold || dy >= threshold) {
            path.quadTo(lastX, lastY, (x + lastX) / 2.0f, (y + lastY) / 2.0f)
            lastX = x
            lastY = y

            inkDat[strokeCount][pointCount] = x.toInt().toShort()
            pointCount++
            inkDat[strokeCount][pointCount] = y.toInt().toShort()
            pointCount++
        }
    }

    private fun startStroke(x: Float, y: Float) {
        // Once 31 strokes are finished, a new touch opens a non-closable dialog instead of
        // starting a stroke. So at most 31 strokes are recorded, and the owner is told only when
        // the button is pressed.
        if (strokeCount == maxStrokeNum - 1) {
            val activity = context as FragmentActivity
            MessageDialog().apply {
                setMessage(R.string.qk_message_tegaki_view_max_input_error)
                setPositiveButton(R.string.qk_close, View.OnClickListener {
                    this@StrokeInputView.owner?.onMaxInputClosed()
                })
                setClosable(false)
                showDialog(activity.supportFragmentManager)
            }
            return
        }
        owner?.onStrokeStart()
        // A second down event while a stroke is open does not restart it.
        if (strokeCount < maxStrokeNum && !drawing) {
            path.reset()
            path.moveTo(x, y)
            lastX = x
            lastY = y

            inkDat[strokeCount][pointCount] = x.toInt().toShort()
            pointCount++
            inkDat[strokeCount][pointCount] = y.toInt().toShort()
            pointCount++

            drawing = true
        }
    }

    // Closes the curve at the last accepted point, paints it into the bitmap for good, and moves
    // recording to the next row from its first slot.
    private fun endStroke() {
        if (drawing) {
            path.lineTo(lastX, lastY)
            canvas?.drawPath(path, strokePen)
            path.reset()
            drawing = false

            pointCount = 0
            strokeCount++
            owner?.onStrokeEnd()
        }
    }

    // 現在入力されている内容を破棄する
    @Synchronized
    fun clear() {
        // Refilling every row with -1 restores the terminators, so no old points survive into the
        // next character.
        pointCount = 0
        strokeCount = 0
        path.reset()
        for (i in 0 until maxStrokeNum) {
            inkDat[i].fill(-1)
        }
        drawGuides()
        invalidate()
    }

    //キャンバスのリセットを行う
    fun drawGuides() {
        // Paints the bitmap white with a dashed cross through its centre. The answer text is shown
        // only when showAnswer is set, sized to the canvas width minus 72 dp. The description is
        // drawn 10 dp from the left and bottom edges at 30 px.
        val c = canvas ?: return
        c.drawColor(Color.WHITE)
        val guidePath = Path().apply {
            moveTo(c.width / 2f, 0f)
            lineTo(c.width / 2f, c.height.toFloat())
            moveTo(0f, c.height / 2f)
            lineTo(c.width.toFloat(), c.height / 2f)
        }
        val p = Paint().apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(floatArrayOf(3f, 3f), 0f)
        }
        c.drawPath(guidePath, p)
        if (showAnswer && answerCharacter.isNotEmpty()) {
            textPen.textSize = c.width.toFloat() - U.UI.dpToPxFloat(72)
            U.UI.drawTextInRect(
                    c, answerCharacter,
                    Rect(0, 0, c.width, c.height),
                    textPen
            )
        }

        if (extraDescription.isNotEmpty()) {
            val p2 = Paint().apply {
                color = Color.GRAY
                textSize = 30f
            }
            val left = U.UI.dpToPx(10)
            c.drawText(extraDescription, left.toFloat(), (c.height - left).toFloat(), p2)
        }
    }

    fun applyShowAnswer(showAnswer: Boolean) {
        // Returning early keeps the current ink when the setting does not change.
        if (this.showAnswer == showAnswer) return
        this.showAnswer = showAnswer
        // Either way clear runs, which erases the ink and redraws the guides with or without the
        // answer.
        clear()
    }

    // Only triggers a redraw, and the ink is kept.
    open fun setUserInput(character: String, answerKind: AnswerKind) {
        userInputCharacter = character
        this.answerKind = answerKind
        invalidate()
    }

    fun setQuestion(answerCharacter: String, extraDescription: String) {
        this.answerCharacter = answerCharacter
        this.extraDescription = extraDescription
        userInputCharacter = ""
        answerKind = AnswerKind.MARU
        // Set directly rather than through applyShowAnswer, so the clear below draws the guides
        // without the answer.
        showAnswer = false
        clear()
    }

    protected abstract fun drawUserInput(canvas: Canvas)

    protected abstract fun drawAnswer(canvas: Canvas)

    override fun onDraw(canvas: Canvas) {
        canvas.getClipBounds(clipRect)
        if (this.canvas == null || bitmap == null || paintingViewFrame == null) return

        // Painting the open path into the bitmap on every frame makes the stroke visible while it
        // is drawn. The bitmap is then placed at the frame's top-left, and subclass overlays draw
        // in view coordinates.
        this.canvas!!.drawPath(path, strokePen)
        canvas.drawBitmap(
                bitmap!!, paintingViewFrame!!.left.toFloat(), paintingViewFrame!!.top.toFloat(),
                bitmapPaint
        )

        if (answerCharacter.isNotEmpty()) {
            drawAnswer(canvas)
        }
        if (userInputCharacter.isNotEmpty()) {
            drawUserInput(canvas)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled view still consumes the event, so touches do not reach views underneath.
        if (!isEnabled) {
            return true
        }

        //もし、座標が範囲外の場合はタッチを無視する
        if (!drawing &&
                (paintingViewFrame == null || !paintingViewFrame!!.contains(event.x.toInt(), event.y.toInt()))) {
            return true
        }

        // A stroke under way keeps getting events even outside the frame, so its end is not lost.
        // Coordinates become bitmap-local and can be negative past the edge.
        val x = event.x - (paintingViewFrame?.left ?: 0)
        val y = event.y - (paintingViewFrame?.top ?: 0)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startStroke(x, y)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                addPoint(x, y)
                invalidate()
            }
            // A cancel is treated like a lift, so the stroke is kept rather than thrown away.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                endStroke()
                invalidate()
            }
        }

        return true
    }
}
