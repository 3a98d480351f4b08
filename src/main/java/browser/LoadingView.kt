/*
 * A frame holding a single centred ProgressBar at its natural size, built in code without a layout
 * file.
 */
package browser

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/** A spinner, the content of the in-app browser's loading dialog. */
class LoadingView(context: Context) : FrameLayout(context) {
    init {
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
