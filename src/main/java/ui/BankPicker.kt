/*
 * Passes the bank chooser straight to AreaPicker.show and returns its result. The context is cast
 * to Activity, so it must be one.
 */
package ui

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import picker.AreaPicker

/** The bank chooser of the refund account form: [AreaPicker] over the bank names. */
object BankPicker {
    suspend fun pick(view: TextView?, context: Context, anchor: ViewGroup, items: Array<String>, @StringRes messageRedId: Int): Int =
        AreaPicker.show(view, context as android.app.Activity, anchor, items, messageRedId)
}
