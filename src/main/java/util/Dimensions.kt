/*
 * Converts between dp and pixels using the system display density, and measures a view's full
 * content height. The file name lets Java call these as Dimensions.dp(...) and similar.
 */
@file:JvmName("Dimensions")

package util

import android.content.res.Resources
import android.view.View
import kotlin.math.roundToInt

/**
 * The density is read on every use, from the system resources rather than an app context.
 */
private val density: Float get() = Resources.getSystem().displayMetrics.density

/**
 * dp to pixels, rounded: `16.dp`.
 */
val Number.dp: Int
    @JvmName("dp") get() = dpF.roundToInt()

/**
 * dp to pixels as a float, for drawing: `2.dpF`.
 */
val Number.dpF: Float get() = toFloat() * density

/**
 * Pixels to dp, rounded.
 */
fun Int.toDp(): Int = (this / density).roundToInt()

/**
 * The height the view needs for all of its content at its current width (for a list, all of its
 * rows), measured without a height limit.
 */
fun View.contentHeight(): Int {
    // A laid-out width is kept exact; before layout, width is 0 and left unspecified.
    val widthSpec = if (width > 0) View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
    else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    // An unspecified height lets the view report all of its content, such as every row of a list.
    measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    return measuredHeight
}
