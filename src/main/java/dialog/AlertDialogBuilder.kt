/*
 * Collects title, texts, buttons and cancel behaviour through chained setters that each return the
 * builder; show then turns them into an AppCompat AlertDialog. Each button is kept as text, an
 * optional colour and an optional action. show wires the actions into the dialog's click listeners
 * and applies colours only after the dialog exists. The dialog is returned so the caller can
 * dismiss it.
 */
package dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

/**
 * The app's message dialog: a message (and an optional smaller second message) with one button,
 * or two buttons side by side. Each button closes the dialog and then runs its action.
 */
class AlertDialogBuilder(private val context: Context) {

    private class Button(@StringRes val textResId: Int, @ColorRes val colorResId: Int?, val action: (() -> Unit)?)

    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var subMessage: CharSequence? = null
    private var positive: Button? = null
    private var negative: Button? = null
    private var cancelable = true
    /**
     * Runs only for back or an outside touch; a button click closes the dialog without calling it.
     */
    private var onCancel: (() -> Unit)? = null

    fun setTitle(title: CharSequence?) = apply { this.title = title }

    fun setTitle(@StringRes titleResId: Int) = apply { this.title = context.getText(titleResId) }

    fun setMessage(message: CharSequence?) = apply { this.message = message }

    fun setMessage(@StringRes messageResId: Int) = apply { this.message = context.getText(messageResId) }

    /**
     * A second message under the first one.
     */
    fun setSubMessage(subMessage: CharSequence?) = apply { this.subMessage = subMessage }

    fun setSubMessage(@StringRes subMessageResId: Int) = apply { this.subMessage = context.getText(subMessageResId) }

    /**
     * The dialog's only button.
     */
    fun setPositiveButton(@StringRes textResId: Int, onClick: (() -> Unit)? = null) = apply {
        // Clears a left button from an earlier setButtons, so the dialog ends up with this button
        // alone.
        negative = null
        positive = Button(textResId, null, onClick)
    }

    /**
     * Two buttons: the left one (usually cancel) and the right one (the confirming action), each
     * with an optional text colour.
     */
    fun setButtons(
        @StringRes leftTextResId: Int, @ColorRes leftColorResId: Int?, leftAction: (() -> Unit)?,
        @StringRes rightTextResId: Int, @ColorRes rightColorResId: Int?, rightAction: (() -> Unit)?
    ) = apply {
        // The left button goes into the negative slot and the right one into the positive slot.
        negative = Button(leftTextResId, leftColorResId, leftAction)
        positive = Button(rightTextResId, rightColorResId, rightAction)
    }

    /**
     * Whether back and a touch outside close the dialog; [onCancel] runs when they do.
     */
    fun setCancelable(cancelable: Boolean, onCancel: (() -> Unit)? = null) = apply {
        this.cancelable = cancelable
        this.onCancel = onCancel
    }

    /**
     * Shows the dialog, [horizontalMargin] pixels from each side of the screen when given. Nothing
     * is shown for a finishing activity.
     */
    fun show(horizontalMargin: Int = 0): AlertDialog? {
        // Only an Activity can be finishing; any other context goes on to show.
        if ((context as? Activity)?.isFinishing == true) return null

        // Without a sub-message the message is used as is. Otherwise a blank line separates the
        // two, and a null message becomes empty text.
        val text = if (subMessage.isNullOrEmpty()) message
        else SpannableStringBuilder(message ?: "").append("\n\n").append(subMessage)
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(text)
            .setCancelable(cancelable)
        onCancel?.let { action -> builder.setOnCancelListener { action() } }
        // A null action still shows the button, which then only closes the dialog.
        positive?.let { button -> builder.setPositiveButton(button.textResId) { _, _ -> button.action?.invoke() } }
        negative?.let { button -> builder.setNegativeButton(button.textResId) { _, _ -> button.action?.invoke() } }

        val dialog = builder.show()
        // Colours are applied after show because the dialog's buttons do not exist before it is
        // shown.
        positive?.colorResId?.let { dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(context, it)) }
        negative?.colorResId?.let { dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(context, it)) }
        if (horizontalMargin > 0) {
            // Example: a screen 1080 pixels wide with a margin of 48 gives a width of 984.
            val width = context.resources.displayMetrics.widthPixels - horizontalMargin * 2
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    /**
     * Shows the dialog, then runs [callback] (for example to report that it was shown).
     */
    fun showWithCallback(callback: () -> Unit): AlertDialog? = show().also { if (it != null) callback() }
}
