/*
 * Shows the point history, one row per entry, plus an optional trailing footer row. setItems and
 * setFooterVisible each change state and redraw, and the footer's only effect is the extra count
 * and view type. The caller registers a click listener, which gets the clicked row's position at
 * click time.
 */
package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.point.PointInfo
import com.zalredex.android.subapp.shoppingmoa.data.model.point.PointRepository
import databinding.PointListItemBinding
import util.dp

/** The point history: one row per transfer, and a closing line once the list fills the screen. */
class PointListAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set through setOnItemClickListener. Rows call it with their position at the moment of the
     * tap.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    var items: List<PointInfo> = emptyList()
        private set
    private var footerVisible = false
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<PointInfo>) {
        this.items = items.toList()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setFooterVisible(visible: Boolean) {
        // Does nothing when the value is unchanged, which avoids a redraw.
        if (footerVisible == visible) return
        footerVisible = visible
        notifyDataSetChanged()
    }

    class ItemHolder(val binding: PointListItemBinding) : RecyclerView.ViewHolder(binding.root)
    class FooterHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * For example, 10 items with the footer on give 11 rows.
     */
    override fun getItemCount(): Int = items.size + if (footerVisible) 1 else 0

    /**
     * Any position past the last item is the footer.
     */
    override fun getItemViewType(position: Int): Int = if (position < items.size) TYPE_ITEM else TYPE_FOOTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_ITEM) {
            ItemHolder(PointListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            // The footer is a plain TextView built in code, not inflated, and it spans the full
            // width.
            FooterHolder(TextView(parent.context).apply {
                setText(R.string.point_list_footer)
                setPadding(16.dp, 24.dp, 16.dp, 24.dp)
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            })
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer has nothing to bind.
        if (holder !is ItemHolder) return
        val point = items[position]
        with(holder.binding) {
            pointListItemDate.text = point.validAfter.format("yyyy.MM.dd")
            // The first non-null of reason, orderProductName and displayStatusDetail.
            pointListItemReason.text = point.reason ?: point.orderProductName ?: point.displayStatusDetail
            pointListItemStatus.text = point.displayStatus
            pointListItemAmount.price = point.amount
            // Setting price produces the amount text first, and the point symbol is then put in
            // front of that text. Swapping these two lines would lose the symbol.
            pointListItemAmount.text = PointRepository.getPointSymbol(point).append(pointListItemAmount.text)
            pointListItemAmount.setTextColor(PointRepository.getPointTextColor(point.displayStatus))
            // The position is read at click time, so it stays right after the list changes.
            root.setOnClickListener { view -> listener?.onItemClick(view, holder.bindingAdapterPosition) }
        }
    }

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_FOOTER = 1
    }
}
