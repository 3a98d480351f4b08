/*
 * Builds a bottom sheet in code and awaits the choice through suspendCancellableCoroutine. A
 * full-size clickable dim layer is added to the parent view, with a white vertical list at its
 * bottom. Every row tap, and a tap on the dim when cancelable, goes through close, which removes
 * the layer and resumes the coroutine at most once. showSoundSheet is show with cancelling turned
 * off.
 */
package ui

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.zalredex.android.subapp.shoppingmoa.R
import kotlinx.coroutines.suspendCancellableCoroutine
import util.dp
import kotlin.coroutines.resume

object BottomSheetHelper {

    /**
     * Slides a list of [items] up from the bottom of [parentView] over a dimmed background and
     * suspends until the user picks one. Returns the picked index, or -1 when the sheet is closed
     * without a choice (a touch on the dim, only when [cancelable]).
     */
    suspend fun show(
        context: Context,
        parentView: ViewGroup,
        items: Array<String>,
        cancelable: Boolean = true,
        @StringRes titleResId: Int? = null,
        selected: Int = -1,
        playIcon: Boolean = false
    ): Int = suspendCancellableCoroutine { continuation ->
        val dim = FrameLayout(context).apply {
            setBackgroundColor(0x99000000.toInt())
            // A clickable dim takes all touches, so views under the sheet cannot be tapped while
            // it is up.
            isClickable = true
        }
        val sheet = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(0, 8.dp, 0, 8.dp)
            // The sheet is clickable too, so a tap on its padding or title is not passed to the
            // dim and does not close it.
            isClickable = true
        }

        fun close(result: Int) {
            parentView.removeView(dim)
            // isActive guards against a second resume, which would throw; for example, two quick
            // taps on different rows.
            if (continuation.isActive) continuation.resume(result)
        }

        titleResId?.let { sheet.addView(row(context, context.getString(it), isTitle = true)) }
        items.forEachIndexed { index, item ->
            sheet.addView(row(context, item, isTitle = false).apply {
                // Only the row at selected is coloured; the default of -1 matches no row.
                if (index == selected) setTextColor(ContextCompat.getColor(context, R.color.orange500))
                if (playIcon) setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_media_play, 0)
                setOnClickListener { close(index) }
            })
        }
        // When not cancelable, the dim still swallows taps but ignores them, so only a row ends
        // the wait.
        if (cancelable) dim.setOnClickListener { close(-1) }

        dim.addView(sheet, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        parentView.addView(dim, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // On cancellation, the layer is removed through post, because the cancellation handler may
        // run off the main thread.
        continuation.invokeOnCancellation { parentView.post { parentView.removeView(dim) } }
    }

    /**
     * A choice among [alarmNames] (alarm sounds or hours) that must be made: the current one,
     * [initialSelected], is marked, and each row may show a play icon. Returns the picked index.
     */
    suspend fun showSoundSheet(
        activity: Context,
        rootView: ViewGroup,
        alarmNames: Array<String>,
        isShowMusicPlayIcon: Boolean,
        initialSelected: Int,
        @StringRes titleResId: Int
    ): Int = show(activity, rootView, alarmNames, false, titleResId, initialSelected, isShowMusicPlayIcon)

    private fun row(context: Context, text: String, isTitle: Boolean): TextView = TextView(context).apply {
        this.text = text
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (isTitle) 14f else 16f)
        setTextColor(if (isTitle) Color.GRAY else Color.BLACK)
        setPadding(20.dp, 14.dp, 20.dp, 14.dp)
    }
}
