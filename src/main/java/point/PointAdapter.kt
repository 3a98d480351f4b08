/*
 * Builds each row in code, with no layout file: a LinearLayout holding two TextViews, arranged by
 * the column count. Binding sets each text, its boldness and its colour from a PointItem. update
 * swaps in a new list and refreshes every row.
 */
package point

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import util.dp

/**
 * A list of label/amount rows ([PointItem]); [type] names the list (e.g. ORDER_DETAIL_TYPE_POINT).
 * With [columns] 2 the amount stands right of its label, with 1 under it.
 */
class PointAdapter(
    private val activity: BaseActivity,
    items: List<PointItem>,
    val type: String,
    private val columns: Int,
) : RecyclerView.Adapter<PointAdapter.ViewHolder>() {

    /**
     * A copy of the list, so later changes to the caller's list show only through update.
     */
    private var items: List<PointItem> = items.toList()

    class ViewHolder(val row: LinearLayout, val left: TextView, val right: TextView) : RecyclerView.ViewHolder(row)

    @SuppressLint("NotifyDataSetChanged")
    fun update(items: List<PointItem>) {
        // Copied again here for the same reason; the whole list is redrawn.
        this.items = items.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val row = LinearLayout(activity).apply {
            // Any value of 2 or more means side by side; 1 or less stacks the amount under its
            // label.
            orientation = if (columns >= 2) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            setPadding(0, 4.dp, 0, 4.dp)
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }
        val left = TextView(activity)
        val right = TextView(activity).apply { gravity = if (columns >= 2) Gravity.END else Gravity.START }
        // Side by side, the label has width 0 and weight 1, so it fills the space left after the
        // amount. Stacked, it spans the full width.
        row.addView(left, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).takeIf { columns >= 2 }
            ?: LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        row.addView(right)
        return ViewHolder(row, left, right)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.left.text = item.left
        // The style and colour are set on every bind, so a bold row's look never carries over into
        // a recycled normal row.
        holder.left.setTypeface(null, if (item.leftBold) Typeface.BOLD else Typeface.NORMAL)
        holder.left.setTextColor(ContextCompat.getColor(activity, item.leftTextColor))
        holder.right.text = item.right
        holder.right.setTypeface(null, if (item.rightBold) Typeface.BOLD else Typeface.NORMAL)
        holder.right.setTextColor(ContextCompat.getColor(activity, item.rightTextColor))
    }
}
