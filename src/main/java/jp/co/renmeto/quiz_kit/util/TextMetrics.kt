/*
 * Measures the tight pixel bounds of a string's drawn glyphs with Paint.getTextBounds, which can
 * be narrower than the string's advance width.
 */
package jp.co.renmeto.quiz_kit.util

import android.graphics.Paint
import android.graphics.Rect

/** 文字列を描いたときの寸法 */
class TextMetrics(paint: Paint, text: String) {
    val width: Int
    val height: Int

    init {
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        width = bounds.width()
        height = bounds.height()
    }
}
