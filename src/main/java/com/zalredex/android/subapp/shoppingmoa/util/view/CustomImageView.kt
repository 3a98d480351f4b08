package com.zalredex.android.subapp.shoppingmoa.util.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import report.ErrorReporter

class CustomImageView : AppCompatImageView {

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    override fun onDraw(canvas: Canvas) {
        // Any throwable from drawing is printed and passed to ErrorReporter instead of propagating out of
        // onDraw.
        kotlin.runCatching {
            super.onDraw(canvas)
        }.getOrElse {
            it.printStackTrace()
            ErrorReporter.report(it)
        }
    }
}
