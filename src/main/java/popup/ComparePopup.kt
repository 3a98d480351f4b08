/*
 * Offers completions under an input field in a non-focusable popup. update splits the typed text
 * at the start text, keeps the list entries that extend what follows it, rebuilds one tappable row
 * per match, and sizes the popup to the field's width. With no matches the popup is dismissed.
 */
package popup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.zalredex.android.subapp.shoppingmoa.customView.input.InputTextView
import util.dp

/**
 * Completions under an [InputTextView]: the typed text up to the start text (for example "@")
 * followed by each entry of the list that matches what is typed after it. A tap puts the
 * completion into the field.
 */
class ComparePopup(private val inputTextView: InputTextView) : PopupWindow(inputTextView.context) {

    private val rows = LinearLayout(inputTextView.context).apply { orientation = LinearLayout.VERTICAL }

    init {
        contentView = rows
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // Not focusable, so typing goes on in the field while the list is up.
        isFocusable = false
        // A touch outside the popup closes it.
        isOutsideTouchable = true
    }

    fun update(compareList: List<String>, compareStartText: String) {
        val typed = inputTextView.text
        // Example: "user@ex" with "@" gives the head "user@" and the tail "ex". Without "@", the
        // head is the whole text plus "@" and the tail is "".
        val head = typed.substringBefore(compareStartText) + compareStartText
        val tail = typed.substringAfter(compareStartText, "")
        // An entry equal to the tail is left out, so a completed address shows no list. With an
        // empty tail, every non-empty entry matches.
        val matches = compareList.filter { it.startsWith(tail) && it != tail }
        if (matches.isEmpty()) {
            dismiss()
            return
        }
        rows.removeAllViews()
        matches.forEach { entry ->
            rows.addView(TextView(inputTextView.context).apply {
                text = head + entry
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                setTextColor(Color.DKGRAY)
                setPadding(12.dp, 10.dp, 12.dp, 10.dp)
                setOnClickListener {
                    inputTextView.editText.setText(head + entry)
                    inputTextView.editText.setSelection(inputTextView.editText.length())
                    dismiss()
                }
            })
        }
        // Both the stored width and the current size follow the field's width at each update.
        width = inputTextView.width
        update(inputTextView.width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
