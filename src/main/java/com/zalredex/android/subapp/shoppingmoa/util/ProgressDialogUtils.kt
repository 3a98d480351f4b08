package com.zalredex.android.subapp.shoppingmoa.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * The app's one loading indicator: a spinner over the screen that blocks touches until
 * [dismiss]. Showing it again while it is up keeps the one already shown.
 */
object ProgressDialogUtils {

    private var dialog: Dialog? = null

    @JvmStatic
    fun show(context: Context) {
        if (dialog?.isShowing == true) return
        if ((context as? Activity)?.isFinishing == true) return
        dialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun dismiss() {
        // The activity may already be gone, which makes dismiss throw; the dialog is dropped anyway.
        runCatching { dialog?.takeIf { it.isShowing }?.dismiss() }
        dialog = null
    }
}
