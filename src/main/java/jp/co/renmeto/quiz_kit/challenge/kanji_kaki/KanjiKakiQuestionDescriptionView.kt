/*
 * A custom canvas view for a kanji-writing question. It lays out the description text in
 * equal-height rows of fixed-size characters. In the row holding the blank, it draws the text
 * around a circle placeholder, the handwritten character or the correct answer, with furigana
 * above and an underline below. Setting question picks the character size from the question type
 * and derives the furigana gap and circle margin from it, while setting character forces a redraw.
 * drawDescriptionLines slices the text into rows and sends each one to drawPlainLine or
 * drawAnnotatedLine, collecting their left edges.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import jp.co.renmeto.app_kit.StringUtil
import jp.co.renmeto.quiz_kit.AppEnv
import jp.co.renmeto.quiz_kit.challenge.ChallengeDescriptionView
import jp.co.renmeto.quiz_kit.model.question.KanjiKakiQuestion
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.tegaki.R
import jp.co.renmeto.quiz_kit.util.TextMetrics
import jp.co.renmeto.quiz_kit.util.U
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min

class KanjiKakiQuestionDescriptionView(context: Context, attrs: AttributeSet?) : ChallengeDescriptionView(context, attrs) {

    /** 回答文字 */
    var character: String? = null
        set(value) {
            field = value
            invalidate()
        }

    /** 説明文の文字色 */
    var normalColor: Int = Color.BLACK

    /** 回答範囲・フリガナの文字色 */
    var annotationColor: Int = Color.RED

    private var furiganaGap: Int = 0
    private var annotationMargin: Int = 0

    /** 本文のサイズ */
    private var characterSize: Int = 0

    /** 説明文の描画クラス */
    private val textPaint = Paint()

    /** フリガナの描画クラス */
    private val furiganaPaint = Paint()

    /** 解答の下線の描画クラス */
    private val annotationPaint = Paint()

    /** ☓描画クラス */
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.RED
        strokeWidth = U.UI.lineWidth.toFloat()
    }

    private val wordTextSize = context.resources.getDimensionPixelSize(R.dimen.qk_kanji_kaki_question_type_word_textSize)
    private val descriptionTextSize = context.resources.getDimensionPixelSize(R.dimen.qk_kanji_kaki_question_type_description_textSize)
    private val longDescriptionTextSize = context.resources.getDimensionPixelSize(R.dimen.qk_kanji_kaki_question_type_description_l_textSize)
    /**
     * The configured challenge typeface is applied to the body and furigana paints only when one
     * is set. The annotation stroke width is 1.33 dp rounded down to whole pixels.
     */
    init {
        AppEnv.getInstance().config.challengeTextTypeFace?.apply {
            textPaint.setTypeface(this)
            furiganaPaint.setTypeface(this)
        }

        annotationPaint.apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = floor(U.UI.dpToPx(1.33f).toDouble()).toFloat()
        }
    }

    override var question: Question?
        get() = super.question
        set(value) {
            super.question = value
            val qt: QuestionType? = question?.quizCategory?.questionType
            // WORD and DESCRIPTION types have their own size dimensions; any other type, or a null
            // question, takes the long-description size.
            characterSize = when (qt) {
                QuestionType.WORD -> wordTextSize
                 QuestionType.DESCRIPTION -> descriptionTextSize
                else -> longDescriptionTextSize
            }

            characterSize = U.UI.scaleSize(characterSize)
            // Both values come from the scaled size using integer division. For example, 60 px
            // gives an underline offset of 10 and a circle margin of 6.
            furiganaGap = characterSize / 6
            annotationMargin = characterSize / 10
        }

    override fun drawQuestion(canvas: Canvas, forPrompt: Boolean) {
        // 画像がある場合は、右側に説明文、左側に画像を描画する
        question?.apply {
            if (StringUtil.isPresent(imagePath)) {
                // Descriptions of up to 5 characters get half the width, and longer ones three
                // quarters. The text block starts at width − descriptionWidth − 20 dp and is
                // descriptionWidth wide. drawImage receives the spacing as its starting x and the
                // leftmost text x returned here.
                val descriptionWidth = when {
                    description.length <= 5 -> (width * 0.5)
                    else -> (width * 0.75)
                }.toInt()
                val spacing = U.UI.dpToPxInt(20)
                drawImage(canvas, spacing, 0, drawDescriptionLines(
                    canvas,
                    width - descriptionWidth - spacing,
                    0,
                    descriptionWidth,
                    height
                ), height)
            } else {
                drawDescriptionLines(canvas, 0, 0, width, height)
            }
        }
    }

    /**
     * 答え側説明文を描画する
     *
     * @param canvas context
     * @param x x-coord to start drawing
     * @param y (未使用)
     * @param width width to use for drawing the text
     * @param height 描画に使う高さ
     * @return 説明文の左座標
     */
     fun drawDescriptionLines(canvas: Canvas, x: Int, y: Int, width: Int, height : Int): Int {
        (question as? KanjiKakiQuestion)?.let { k ->
            k.description?.let {
                // 1行あたりの文字数と行数を求める
                val charsPerLine = width / characterSize
                val lines = ceil(it.length.toFloat() / charsPerLine).toInt()
                val answerLine = k.anaIchi / charsPerLine
                val answerIndex = k.anaIchi % charsPerLine
                // A furiganaLocation of -1 stays -1 so drawAnnotatedLine centres the furigana. Any
                // other value is reduced to a position within its row, the same way as the answer
                // index.
                val furiganaIndex = when(val furiganaLocation = k.furiganaLocation) { -1 -> -1 else -> furiganaLocation % charsPerLine }
                // Rows share the height evenly: a height of 300 over 3 lines gives 100 px each,
                // with row i starting at 100 × i.
                val lineHeight = height / lines // 行の高さ

                var lefts = MutableList<Int>(lines, { -1 })
                var lineDescription: String
                for(i in 0 until lines) {
                    val top = lineHeight * i
                    if (lines == 1) {
                        lineDescription = it
                    } else {
                        lineDescription = it.substring(i * charsPerLine, min(it.length, i * charsPerLine + charsPerLine))
                    }
                    // Only the row at answerLine gets the blank and the furigana, and every row's
                    // left edge is recorded.
                    lefts[i] = when (i) {
                        answerLine -> drawAnnotatedLine(
                            canvas,
                            lineDescription,
                            k.furigana,
                            answerIndex,
                            k.answer,
                            furiganaIndex,
                            k.furiganaLength,
                            x, top, width, lineHeight
                        )
                        else -> drawPlainLine(canvas, lineDescription, x, top, width, lineHeight)
                    }
                }
                // The loop overwrites every slot, so the minimum is the leftmost drawn row. The
                // method returns 0 when the question is not a kanji-writing question or has no
                // description.
                return lefts.minOrNull() ?: 0
            }
        }
        return 0
    }

    /**
     * 回答範囲を含まない行をそのまま描画する
     * @param canvas context
     * @param description 行の内容
     * @param x x-coord to start drawing
     * @param y y-coord to start drawing
     * @param width width to use for drawing the text
     * @param height 行の高さ
     * @return 行の左座標
     */
     fun drawPlainLine(canvas: Canvas, description: String, x: Int, y: Int, width: Int, height: Int): Int {
        textPaint.color = normalColor
        textPaint.textSize = characterSize.toFloat()
        val textHeight = TextMetrics(textPaint, description).height
        // The baseline sits at the row's vertical centre plus half the text height, raised by an
        // eighth of that height. For example, y 100, height 100 and text height 48 give 100 + 74 −
        // 6 = 168. The row is centred horizontally on its measured width.
        val realTop = y + (height + textHeight) / 2 - textHeight / 8
        val left = x + (width - textPaint.measureText(description)) / 2
        canvas.drawText(description, left, realTop.toFloat(), textPaint)

        return left.toInt()
    }

    /**
     * 回答範囲・フリガナを描画する。
     *
     * @param canvas context
     * @param lineDescription 行の内容
     * @param furigana フリガナの内容
     * @param indexOfAnswer 行内の回答範囲の位置
     * @param answer 正解の文字
     * @param indexOfFurigana フリガナの開始index
     * @param x x-coord to start drawing
     * @param y y-coord to start drawing
     * @param width width to use for drawing the text
     * @param height 行の高さ
     * @return 行の左座標
     */
    fun drawAnnotatedLine(canvas: Canvas, lineDescription: String, furigana: String, indexOfAnswer: Int,
                                  answer: String, indexOfFurigana: Int, furiganaLength: Int,
                                  x: Int, y: Int, width: Int, height: Int): Int {
        val hasFurigana = StringUtil.isPresent(furigana)

        // テキストの描画設定と、サイズなどの計算
        var furiganaHeight = 0
        textPaint.color = normalColor
        textPaint.textSize = characterSize.toFloat()
        if(hasFurigana) {
            furiganaPaint.color = normalColor
            furiganaPaint.textSize = characterSize/2f
        }

        // 文字の寸法を求める
        val furiganaMetrics = TextMetrics(furiganaPaint, furigana)
        val textMetrics= TextMetrics(textPaint, lineDescription)
        if(hasFurigana) {
            furiganaHeight = furiganaMetrics.height
        }

        // 描画位置の計算
        val textHeight = textMetrics.height
        // Adding the furigana height pushes the body down to leave room above it. The furigana
        // baseline sits one text height above the body baseline, lowered by a third of the
        // furigana height: e.g. 168 − 48 + 8 = 128.
        val realTop = y + (height + furiganaHeight + textHeight) / 2 - textHeight / 8
        val furiganaTop = realTop - textHeight + furiganaHeight / 3
        // The character at indexOfAnswer is dropped and answer takes its place, so the widths
        // below are measured with the answer text rather than the original character.
        val beforeText = if (indexOfAnswer > 0) lineDescription.substring(0, indexOfAnswer) else ""
        val afterText = if (indexOfAnswer < lineDescription.length - 1) lineDescription.substring(indexOfAnswer + 1, lineDescription.length) else ""
        val fullText = beforeText + answer + afterText

        val beforeWidth = textPaint.measureText(beforeText)
        val textWidth = textPaint.measureText(answer)
        val afterWidth = textPaint.measureText(afterText)
        val fullWidth = beforeWidth + textWidth + afterWidth

        val left = x + (width - fullWidth) / 2
        val answerLeft = left + beforeWidth
        val answerRight = answerLeft + textWidth

        // 本文の描画
        canvas.drawText(beforeText, left, realTop.toFloat(), textPaint)
        val realAnswer :String
        // The placeholder circle is drawn in normalColor; the paint switches to annotationColor
        // only for the underline at the end.
        annotationPaint.setColor(normalColor) // 回答範囲の色

        // While the answer is shown, the correct answer is drawn whatever was handwritten.
        if(isShowingAnswer()) {
            // 正解を表示する
            realAnswer = answer
        } else if(character == null) {
            // 回答範囲に○を書く
            realAnswer = "○"
        } else {
            // 手書きの文字を表示し、正解と違えば×を描く
            realAnswer = character ?: ""
            // A wrong handwritten character gets an X across the answer's width, drawn from the
            // furigana baseline down to the body baseline.
            if (character != answer) {
                val p = Path()
                p.moveTo(answerLeft.toFloat(), furiganaTop.toFloat())
                p.lineTo(answerRight, realTop.toFloat())
                p.moveTo(answerRight, furiganaTop.toFloat())
                p.lineTo(answerLeft.toFloat(), realTop.toFloat())
                canvas.drawPath(p, strokePaint)
            }
        }
        // Any realAnswer equal to the circle string is drawn as a circle, including an answer or
        // handwritten character that is that string. The radius is half the answer width minus
        // annotationMargin.
        if(realAnswer == "○") {
            val radius = (textWidth / 2f - annotationMargin).toInt()
            canvas.drawCircle((answerLeft + textWidth / 2f), realTop.toFloat() - (textHeight - radius) / 2f, radius.toFloat(), annotationPaint)
        } else {
            if (isShowingAnswer()) {
                // 正解表示時のみ解答部分の色を変える
                textPaint.color = annotationColor
            }
            canvas.drawText(realAnswer, answerLeft.toFloat(), realTop.toFloat(), textPaint)
        }
        // Resets the colours so the furigana and the text after the blank are not drawn in the
        // annotationColor set for the answer.
        textPaint.color = normalColor
        furiganaPaint.color = normalColor
        if(hasFurigana) { // フリガナを描画
            if(indexOfFurigana == indexOfAnswer && furiganaLength == 1) { // 回答範囲の上にフリガナを書く
                canvas.drawText(furigana, answerLeft + (textWidth - furiganaMetrics.width) / 2f, furiganaTop.toFloat(), furiganaPaint)
            } else if(indexOfFurigana == -1) { // フリガナをなるべく中央に書く
                canvas.drawText(furigana, x + (width - furiganaMetrics.width) / 2f, furiganaTop.toFloat(), furiganaPaint)
            } else { // indexになるべく近い位置に書く
                // Positions the furigana using an average letter width. For example, fullWidth 600
                // over 10 characters gives 60, so indexOfFurigana 3 and length 2 with a furigana
                // width of 50 start at left + 180 + (120 − 50) / 2 = left + 215.
                val letterWidth = fullWidth / fullText.length
                canvas.drawText(furigana, left + indexOfFurigana * letterWidth + (letterWidth * furiganaLength - furiganaMetrics.width) / 2, furiganaTop.toFloat(), furiganaPaint)
            }
        }
        if(indexOfAnswer < fullText.length - 1) {
            // The text after the blank starts at the answer's right edge, so it follows whatever
            // width the answer text measured.
            canvas.drawText(afterText, answerRight, realTop.toFloat(), textPaint)
        }

        annotationPaint.setColor(annotationColor) // 回答範囲を描画
        // The underline sits furiganaGap below the body baseline and spans exactly the answer's
        // width.
        val underlineTop = realTop + furiganaGap
        canvas.drawLine(answerLeft, underlineTop.toFloat(), answerRight, underlineTop.toFloat(), annotationPaint)

        return left.toInt()
    }
}
