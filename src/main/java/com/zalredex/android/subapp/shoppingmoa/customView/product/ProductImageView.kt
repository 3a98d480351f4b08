/*
 * Draws a product image with a rounded clip and, for any status other than SALE, a translucent
 * overlay carrying a centered status label. Setting saleStatus rebuilds the label text at its
 * current width. onSizeChanged picks the overlay area and the wrap width from the view width.
 * onDraw uses both, so the overlay only appears after a size has been assigned.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.product

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus

import util.dp
import util.dpF

class ProductImageView(
    context: Context, attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {

    // region properties
    private val overlayPaint = Paint().apply {
        color = 0x994A5260.toInt()
        // SRC_ATOP draws the overlay only where pixels already exist, so it covers the drawn image
        // rather than empty view area.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }
    private val overlayRect: Rect = Rect()
    private val textPaint = TextPaint().apply {
        color = ContextCompat.getColor(context, R.color.white)
        textSize = 12.dp.toFloat()
        isAntiAlias = true
        typeface = Typeface.DEFAULT
    }

    private val smallWidthLimit = 55.dp
    private val largeWidthLimit = 108.dp
    private val bandHeight = 25.dp

    /**
     * Starts with a width of 0, which onSizeChanged replaces with a real wrap width.
     */
    private var labelLayout = createLayout(
        "",
        textPaint,
        0,
        Layout.Alignment.ALIGN_CENTER,
        1f,
        3.dp.toFloat()
    )
    // endregion properties

    // region properties accessors
    var saleStatus: SaleStatus = SaleStatus.SALE
        set(value) {
            field = value

            val text = when (field) {
                SaleStatus.SALE -> ""
                SaleStatus.SOLDOUT -> context.getString(R.string.sale_status_soldout)
                SaleStatus.SALE_ON_LIVE -> context.getString(R.string.sale_status_sale_on_live)
            }

            // StaticLayout cannot be changed after it is built. A new one is made with the new
            // text, and the paint, width and spacing are copied from the old one.
            labelLayout = rebuildLayout(
                layout = labelLayout,
                text = text,
                paint = labelLayout.paint,
                alignment = labelLayout.alignment,
                width = labelLayout.width,
                spacingMultiplier = labelLayout.spacingMultiplier,
                spacingAddition = labelLayout.spacingAdd
            )
            invalidate()
        }
    // endregion properties accessors

    // region initializers
    init {
        if (attrs != null) {
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ProductImageView)
            val saleStatusValue = styledAttributes.getInteger(0, 0)
            // The XML integer is used as an ordinal, so it must lie within the enum's range or the
            // lookup throws. The default 0 selects the first constant.
            saleStatus = SaleStatus.values()[saleStatusValue]
            styledAttributes.recycle()
        }

        // A hardware layer gives the SRC_ATOP overlay its own layer of pixels to composite
        // against.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    private fun createLayout(
        text: CharSequence,
        paint: TextPaint,
        width: Int,
        alignment: Layout.Alignment,
        spacingMultiplier: Float,
        spacingAddition: Float
    ): StaticLayout {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The builder takes spacing as (add, multiplier), while the constructor below takes
            // (multiplier, add). Both branches include font padding.
            StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
                .setAlignment(alignment)
                .setLineSpacing(spacingAddition, spacingMultiplier)
                .setIncludePad(true)
                .build()
        } else {
            @Suppress("DEPRECATION") StaticLayout(
                text, paint, width, alignment, spacingMultiplier, spacingAddition, true
            )
        }
    }
    // endregion initializers

    private fun clipRoundedCorners(canvas: Canvas) {
        // No clip is applied in the layout editor preview.
        if (isInEditMode)
            return

        val radius = 2.dpF
        val path = Path()
        path.addRoundRect(RectF(canvas.clipBounds), radius, radius, Path.Direction.CW)
        canvas.clipPath(path)
    }

    private fun rebuildLayout(
        layout: StaticLayout,
        text: CharSequence,
        paint: TextPaint,
        width: Int,
        alignment: Layout.Alignment,
        spacingMultiplier: Float,
        spacingAddition: Float
    ): StaticLayout {
        return createLayout(text, paint, width, alignment, spacingMultiplier, spacingAddition)
    }

    // region override methods
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The clip is set after super.onDraw, so it affects the fill, the overlay and the label
        // drawn afterwards.
        clipRoundedCorners(canvas)
        canvas.drawColor(7 shl 24)

        // SALE shows no label, and an empty rect means the view is too narrow for one.
        if (saleStatus == SaleStatus.SALE || overlayRect.isEmpty()) {
            return
        }

        canvas.drawRect(overlayRect, overlayPaint)

        // Centers the label horizontally. Example: view width 200 with layout width 110 gives x =
        // 45.
        val x = (width - labelLayout.width).toFloat() / 2
        // Centers the label vertically inside the overlay. Example: overlay rows 225 to 300 with a
        // label 40 high gives y = 225 + 17.5 = 242.5.
        val y = overlayRect.top + (overlayRect.bottom - overlayRect.top - labelLayout.height).toFloat() / 2
        canvas.translate(x, y)

        labelLayout.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Wide views get a bottom band bandHeight tall, and the label wraps across the full width.
        // Example: h = 300 with a band of 75 gives top = 225.
        if (w > largeWidthLimit) {
            overlayRect.top = h - bandHeight // 라벨 바 높이
            overlayRect.bottom = h
            overlayRect.left = 0
            overlayRect.right = w
            labelLayout = rebuildLayout(labelLayout, labelLayout.text, labelLayout.paint, w, labelLayout.alignment, labelLayout.spacingMultiplier, labelLayout.spacingAdd)
        } else if (w > smallWidthLimit) {
            overlayRect.top = 0
            overlayRect.bottom = h
            overlayRect.left = 0
            overlayRect.right = w
            labelLayout = rebuildLayout(labelLayout, labelLayout.text, labelLayout.paint, smallWidthLimit, labelLayout.alignment, labelLayout.spacingMultiplier, labelLayout.spacingAdd)
        } else {
            // Views at or below smallWidthLimit get no overlay, and onDraw returns early for them.
            overlayRect.setEmpty()
        }
    }
    // endregion override methods
}
