/*
 * A ConstraintLayout that clips its own drawing and its children to a rounded rectangle covering
 * the canvas clip bounds. The two-argument constructor reads one uniform radius and four corner
 * radii from XML as whole pixels, and any radius not set is 0. Both draw and dispatchDraw build
 * the clip path and then hand off to the superclass, so the background and the children are
 * bounded by the same shape. The radius fields are plain vars, so setting them in code does not
 * trigger a redraw.
 */
package com.zalredex.android.subapp.shoppingmoa.util

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalredex.android.subapp.shoppingmoa.R

/**
 * Layout that clip children's view with radius.
 */
class OutlineLayout : ConstraintLayout {

    var radius = 0
    var topLeftRadius = 0
    var topRightRadius = 0
    var bottomLeftRadius = 0
    var bottomRightRadius = 0

    @JvmOverloads
    constructor(context: Context) : super(context)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // With no attributes all radii stay 0, so the clip path is a plain rectangle and nothing
        // is visibly rounded.
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.OutlineLayout)
            // Binding the extension as a function reference lets each invoke(index) read one
            // attribute, giving 0 when the attribute is absent.
            with(a::getLayoutIntDimensionOrElse) {
                radius = invoke(R.styleable.OutlineLayout_outline_radius)
                topLeftRadius = invoke(R.styleable.OutlineLayout_outline_topLeftRadius)
                topRightRadius = invoke(R.styleable.OutlineLayout_outline_topRightRadius)
                bottomLeftRadius = invoke(R.styleable.OutlineLayout_outline_bottomLeftRadius)
                bottomRightRadius = invoke(R.styleable.OutlineLayout_outline_bottomRightRadius)
            }
            // Recycled only after all five values are copied into the fields.
            a.recycle()
        }
    }

    private fun clipToRadii(canvas: Canvas) {
        canvas.run {
            // A positive uniform radius overrides the corners: radius 8 with topLeftRadius 20
            // rounds every corner at 8, and the corner values apply only when radius is 0 or
            // below.
            if (radius > 0) {
                Path().apply {
                    addRoundRect(RectF(clipBounds), radius.toFloat(), radius.toFloat(), Path.Direction.CW)
                    clipPath(this)
                }
            } else {
                // The array holds x,y pairs clockwise from top-left (top-left, top-right,
                // bottom-right, bottom-left), with both axes of a corner set to the same value.
                Path().apply {
                    addRoundRect(
                        RectF(clipBounds),
                        floatArrayOf(
                            topLeftRadius.toFloat(), topLeftRadius.toFloat(),
                            topRightRadius.toFloat(), topRightRadius.toFloat(),
                            bottomRightRadius.toFloat(), bottomRightRadius.toFloat(),
                            bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat()
                        ),
                        Path.Direction.CW
                    )
                    clipPath(this)
                }
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Clipping before the superclass dispatch bounds every child's drawing to the rounded
        // shape.
        clipToRadii(canvas)
        super.dispatchDraw(canvas)
    }

    override fun draw(canvas: Canvas) {
        // This covers the layout's own background as well; the clip intersects with the identical
        // path set in dispatchDraw.
        clipToRadii(canvas)
        super.draw(canvas)
    }
}

/**
 * The attribute's dimension in whole pixels, or 0 when it is not set.
 */
private fun TypedArray.getLayoutIntDimensionOrElse(index: Int): Int = getLayoutDimension(index, 0)
