/*
 * An ImageView that draws a sale-status overlay with a centred caption over its image.
 * onSizeChanged chooses the overlay area by pixel width: none at or below 55dp, the full view up
 * to 108dp, and a 25dp bottom band above that. It also re-wraps the caption layout to fit. Setting
 * saleStatus rebuilds the caption from string resources and invalidates, and SALE draws no
 * overlay. onDraw draws the image, clips to a fixed 2dp rounded rectangle, applies a faint tint,
 * then paints the overlay and the caption.
 */
package com.zalredex.android.subapp.shoppingmoa.util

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
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import util.dp

/**
 * 판매 상태 오버레이
 * 넓이 <= 55dp  숨김
 * 넓이 <= 108dp 전체
 * 넓이 > 108dp  하단
 */
class ProductImageView : ImageView {

    /**
     * SRC_ATOP paints only where pixels were already drawn, so the overlay colours the image and
     * leaves transparent areas untouched.
     */
    private val overlayPaint = Paint().apply {
        color = (0x994A5260).toInt()
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }
    private val overlayRect = Rect()
    private val textPaint = TextPaint().apply {
        color = ContextCompat.getColor(context, R.color.white)
        textSize = 12.dp.toFloat()
        isAntiAlias = true
        typeface = Typeface.DEFAULT
    }

    /**
     * Converted to pixels once and compared with the pixel width in onSizeChanged.
     */
    private val compactWidth = 55.dp
    private val wideWidth = 108.dp
    private val overlayHeight = 25.dp

    /**
     * Only the caption text changes; rebuild keeps the current wrap width, paint, alignment and
     * spacing.
     */
    var saleStatus =
            SaleStatus.SALE
        set(value) {
            field = value
            val statusText: CharSequence = when (value) {
                SaleStatus.SALE -> ""
                SaleStatus.SOLDOUT -> context.getString(R.string.sale_status_soldout)
                SaleStatus.SALE_ON_LIVE -> context.getString(R.string.sale_status_sale_on_live)
            }
            statusLayout = statusLayout.rebuild(sequence = statusText)
            invalidate()
        }

    // statusText 부분
    private var statusLayout =
        buildLayout(
            "",
            textPaint,
            0,
            Layout.Alignment.ALIGN_CENTER,
            1f,
            3.dp.toFloat()
        )

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.ProductImageView).apply {
                // The attribute integer indexes SaleStatus.values() in declaration order, with
                // default 0 as the first constant; an index out of range throws.
                saleStatus = SaleStatus.values()[getInteger(R.styleable.ProductImageView_saleStatus, 0)]
                recycle()
            }
        }
        // An offscreen hardware layer gives SRC_ATOP this view's own pixels to composite against.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    private fun buildLayout(
        sequence: CharSequence,
        paint: TextPaint,
        wrapContentWidth: Int,
        alignment: Layout.Alignment,
        spacingMultiplier: Float,
        spacingAdd: Float
    ): StaticLayout {
        // The builder's setLineSpacing takes (add, multiplier), the reverse of the legacy
        // constructor's order, and both paths include font padding.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            @Suppress("DEPRECATION")
            StaticLayout.Builder.obtain(sequence, 0, sequence.length, paint, wrapContentWidth)
                .setAlignment(alignment)
                .setLineSpacing(spacingAdd, spacingMultiplier)
                .setIncludePad(true).build()
        } else
            StaticLayout(
                sequence,
                paint,
                wrapContentWidth,
                alignment,
                spacingMultiplier,
                spacingAdd,
                true
            )
    }

    /**
     * Defaults copy this layout's settings so callers name only what changes; a new StaticLayout
     * is built each time.
     */
    private fun StaticLayout.rebuild(
        sequence: CharSequence = text,
        paint: TextPaint = this.paint,
        wrapContentWidth: Int = width,
        alignment: Layout.Alignment = this.alignment,
        spacingMultiplier: Float = this.spacingMultiplier,
        spacingAdd: Float = this.spacingAdd
    ): StaticLayout {
        return buildLayout(sequence, paint, wrapContentWidth, alignment, spacingMultiplier, spacingAdd)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Applied after the image is drawn, so it bounds only the tint, overlay and caption that
        // follow.
        clipToRadius(canvas)

        canvas.drawColor(0x07000000)

        // Stops after the tint for SALE, or when the view is too narrow and the overlay rect was
        // emptied.
        if (saleStatus == SaleStatus.SALE || overlayRect.isEmpty()) {
            return
        }

        canvas.drawRect(overlayRect, overlayPaint)

        // Centres the caption block across the view: a 160px view with a 110px-wide layout gives
        // 25px on each side.
        val horizontalPadding = (width - statusLayout.width) / 2f
        // Top of the text block, chosen so it sits centred in the overlay: top 150, bottom 200 and
        // layout height 30 give 150 + (50 - 30) / 2 = 160.
        val blockCenterY = overlayRect.top + (overlayRect.bottom - overlayRect.top - statusLayout.height) / 2f

        canvas.translate(horizontalPadding, blockCenterY)

        statusLayout.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The bounds are inclusive, so a width of exactly 108dp still gets the full-height
        // overlay.
        when {
            w <= compactWidth -> overlayRect.setEmpty()
            w <= wideWidth -> overlayRect.apply {
                top = 0
                bottom = h
                left = 0
                right = w
                // In the full-cover case the caption wraps at compactWidth rather than the view
                // width; onDraw centres the narrower block.
                statusLayout = statusLayout.rebuild(wrapContentWidth = compactWidth)
            }
            else -> overlayRect.apply {
                // The overlay is a band overlayHeight tall at the bottom, and the caption wraps
                // across the full width.
                top = h - overlayHeight
                bottom = h
                left = 0
                right = w

                statusLayout = statusLayout.rebuild(wrapContentWidth = w)
            }
        }
    }

    private fun clipToRadius(canvas: Canvas) {
        canvas.run {
            // A fixed 2dp radius, independent of any attribute.
            val radius = 2.dp.toFloat()
            Path().apply {
                addRoundRect(RectF(clipBounds), radius, radius, Path.Direction.CW)
                clipPath(this)
            }
        }
    }
}
