/*
 * Draws a product image clipped to 4dp rounded corners with a faint dark tint, and when changed is
 * true it also covers the image with a translucent white overlay. Setting changed invalidates the
 * view, so the overlay appears or clears on the next draw.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.commerce

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zalredex.android.subapp.shoppingmoa.R
import util.dp

class CommerceProductImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

  var changed = false
    set(value) {
      field = value
      invalidate()
    }

  private val overlayPaint = Paint().apply {
    color = 0xCCFFFFFF.toInt()
    // SRC_ATOP draws only where the layer already has pixels, which is why init gives the view its
    // own hardware layer.
    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
  }

  private val bounds: Rect = Rect()

  init {
    attrs?.let {
      val typedArray = context.obtainStyledAttributes(it, R.styleable.CommerceProductImageView)
      changed = typedArray.getBoolean(R.styleable.CommerceProductImageView_changed, false)
      typedArray.recycle()
    }
    setLayerType(LAYER_TYPE_HARDWARE, null)
  }

  private fun clipRoundCorners(canvas: Canvas) {
    // Skipped in the layout editor preview, so previews show square corners.
    if(isInEditMode) return
    val radius = 4.dp.toFloat()

    Path().apply {
      addRoundRect(RectF(canvas.clipBounds), radius, radius, Path.Direction.CW)
    }.also {
      canvas.clipPath(it)
    }
  }

  override fun onDraw(canvas: Canvas) {
    clipRoundCorners(canvas)
    super.onDraw(canvas)
    canvas.drawColor(0x07000000)

    if (changed) {
      canvas.drawRect(bounds, overlayPaint)
    }
  }

  /**
   * bounds is empty until the first size change, so before layout the overlay draws nothing.
   */
  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    bounds.apply {
      top = 0                  // 뷰 상단에서 시작
      bottom = h               // 전체 높이까지
      left = 0                 // 뷰 좌측에서 시작
      right = w                // 전체 너비까지
    }
  }
}
