/*
 * getSize sizes the star to the font's ascent-to-descent height and stores that size in the
 * drawable's bounds. draw reads those bounds back, so it relies on getSize having run first.
 */
package format

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * A rating star drawn in place of a character, as high as the text and centred on its line.
 */
class RatingStarSpan(context: Context, @DrawableRes drawableResId: Int) :
    ImageSpan(ContextCompat.getDrawable(context, drawableResId)!!) {

    /**
     * fm is left untouched, so the span does not change the line's height.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val size = (paint.fontMetrics.descent - paint.fontMetrics.ascent).toInt()
        drawable.setBounds(0, 0, size, size)
        return size
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val size = drawable.bounds.height()
        canvas.save()
        // Example: top 0, bottom 40 and a 30-pixel star give an offset of 5.
        canvas.translate(x, top + (bottom - top - size) / 2f)
        drawable.draw(canvas)
        canvas.restore()
    }
}
