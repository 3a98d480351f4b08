/*
 * Clips a ConstraintLayout and everything it draws to a rounded rectangle, using radii read in
 * pixels from XML attributes at construction. A uniform radius above zero overrides the four
 * per-corner values, which are used only when radius is 0.
 */
package com.zalredex.android.subapp.shoppingmoa.customView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalredex.android.subapp.shoppingmoa.R

class OutlineLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

  var radius = 0
  var topLeftRadius = 0
  var topRightRadius = 0
  var bottomLeftRadius = 0
  var bottomRightRadius = 0

  init {
    if (attrs != null) {
      val array = context.obtainStyledAttributes(
          attrs,
          R.styleable.OutlineLayout
      )

      // Unset attributes read as 0, so a corner without a value stays square.
      fun get(index: Int) = array.getDimensionPixelSize(index, 0)

      radius = get(2)
      topLeftRadius = get(3)
      topRightRadius = get(4)
      bottomLeftRadius = get(0)
      bottomRightRadius = get(1)

      array.recycle()
    }
  }

  private fun clipToRoundedRect(canvas: Canvas) {
    if (radius > 0) {
      val path = Path()
      path.addRoundRect(
          RectF(canvas.clipBounds),
          radius.toFloat(),
          radius.toFloat(),
          Path.Direction.CW
      )
      canvas.clipPath(path)
    } else {
      // Path.addRoundRect takes x and y radius pairs clockwise from the top-left corner, so each
      // corner fills two slots. For example, with radius 0 and only topLeftRadius 8, just that
      // corner is rounded by 8px.
      val radii = FloatArray(8)
      radii[0] = topLeftRadius.toFloat()
      radii[1] = topLeftRadius.toFloat()
      radii[2] = topRightRadius.toFloat()
      radii[3] = topRightRadius.toFloat()
      radii[4] = bottomRightRadius.toFloat()
      radii[5] = bottomRightRadius.toFloat()
      radii[6] = bottomLeftRadius.toFloat()
      radii[7] = bottomLeftRadius.toFloat()

      val path = Path()
      path.addRoundRect(
          RectF(canvas.clipBounds),
          radii,
          Path.Direction.CW
      )
      canvas.clipPath(path)
    }
  }

  /**
   * Clipping in both draw and dispatchDraw covers the background as well as the children.
   */
  public override fun dispatchDraw(canvas: Canvas) {
    clipToRoundedRect(canvas)
    super.dispatchDraw(canvas)
  }

  override fun draw(canvas: Canvas) {
    clipToRoundedRect(canvas)
    super.draw(canvas)
  }
}
