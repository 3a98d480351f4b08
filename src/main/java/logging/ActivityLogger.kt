/*
 * One Dialog is kept in a static field between start and stop. start returns early when that
 * dialog is already showing or the context is a finishing activity; stop dismisses it if shown and
 * always clears the field.
 */
package logging

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * The app's one loading indicator: a spinner over the screen that blocks touches while a
 * request runs, from [start] until [stop]. Starting it again while it is up keeps the one
 * already shown; a screen that pauses stops it.
 */
object ActivityLogger {

    private var dialog: Dialog? = null

    @JvmStatic
    fun start(context: Context) {
        if (dialog?.isShowing == true) return
        // A finishing activity gets no dialog; a context that is not an activity passes this
        // check.
        if ((context as? Activity)?.isFinishing == true) return
        dialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun stop() {
        // The activity may already be gone, which makes dismiss throw; the dialog is dropped anyway.
        runCatching { dialog?.takeIf { it.isShowing }?.dismiss() }
        dialog = null
    }
}
