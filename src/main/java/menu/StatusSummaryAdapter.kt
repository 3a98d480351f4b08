/*
 * Keeps preview rows across pages. showSummary starts over; setSummary appends a page's results
 * and keeps that page as the current summary. While more remain, one extra "more" row follows the
 * item rows. Tapping it sends a stat and hands the current summary to the MYMENU tab's layout,
 * through addDeliveryStatusSummary or addClaimStatusSummary depending on its type. An item tap
 * opens the order or claim detail, with "from"/"sfrom" extras and a click stat that depends on the
 * item's type.
 */
package menu

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.claim.detail.ClaimDetailActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.order.detail.OrderDetailActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.myMenu.MainMyMenuLayout
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage.ClaimPreviewItem
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage.ClaimStatusSummary
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage.DeliveryPreviewItem
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage.DeliveryStatusSummary
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage.OrderPreviewItem
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage.StatusSummary
import coroutine.CoroutineScopeFactory
import image.ImageLoader
import kotlinx.coroutines.launch
import util.StatSender

/**
 * My menu's preview of the orders in delivery or the claims in progress: a row opens the order or
 * the claim; "more" under the rows loads the next page of them.
 */
class StatusSummaryAdapter(private val activity: MainActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The last page set, or null before the first one. It decides hasMore and which layout call
     * loadMore makes.
     */
    private var summary: StatusSummary? = null
    /**
     * Rows gathered over all pages. They are only appended to or cleared, never replaced one by
     * one.
     */
    private val items = mutableListOf<OrderPreviewItem>()

    /**
     * Needs both fewer rows than the larger of the two totals and a cursor id. Example: total 3,
     * pageInfo.total 12, 10 rows, lastId set gives 10 < 12, so the more row shows. With lastId
     * null it never shows, and with no summary it is false.
     */
    private val hasMore: Boolean
        get() = summary?.let { items.size < maxOf(it.total, it.pageInfo.total) && it.pageInfo.cursorInfo.lastId != null } ?: false

    /** Shows the first page of [summary]. */
    @SuppressLint("NotifyDataSetChanged")
    fun showSummary(summary: StatusSummary) {
        // Clearing first turns the append in setSummary into a replace.
        items.clear()
        setSummary(summary)
    }

    /** Adds the next page, [summary], under the rows shown. */
    @SuppressLint("NotifyDataSetChanged")
    fun setSummary(summary: StatusSummary?) {
        // A null page is ignored: the rows and the current summary stay as they are.
        summary ?: return
        this.summary = summary
        items.addAll(summary.results)
        // The whole list is refreshed because the more row may appear or vanish along with the new
        // rows.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size + if (hasMore) 1 else 0

    /**
     * Every position past the item rows is the single more row.
     */
    override fun getItemViewType(position: Int) = if (position < items.size) ROW else MORE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == ROW) R.layout.mymenu_order_preview_item else R.layout.mymenu_order_preview_add_item
        // An anonymous holder that keeps no view references; onBindViewHolder finds the views on
        // each bind.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // The more row only gets its listener; its layout shows nothing from the data.
        if (position >= items.size) {
            view.setOnClickListener { loadMore() }
            return
        }
        val item = items[position]
        // Every field is set on each bind, so a recycled row never keeps the previous item's image
        // or texts.
        ImageLoader.load(item.image, view.findViewById<ImageView>(R.id.mymenu_order_preview_image))
        view.findViewById<TextView>(R.id.mymenu_order_preview_header).text = item.header
        view.findViewById<TextView>(R.id.mymenu_order_preview_date).text = item.bodyDate
        view.findViewById<TextView>(R.id.mymenu_order_preview_message).text = item.bodyMsg
        view.setOnClickListener { open(item) }
    }

    private fun open(item: OrderPreviewItem) {
        val intent = Intent().putExtra("from", "mymenu").putExtra("sfrom", activity.screenName)
        // Yields the stat to send. Any other kind of OrderPreviewItem returns early, with no stat
        // and no screen.
        val stat = when (item) {
            is DeliveryPreviewItem -> {
                intent.setClass(activity, OrderDetailActivity::class.java).putExtra("order_detail_id", item.orderId)
                StatUrls.myMenuOrderDetailClick
            }
            is ClaimPreviewItem -> {
                intent.setClass(activity, ClaimDetailActivity::class.java)
                    .putExtra("claim_order_product_id", item.orderProductId)
                    .putExtra("claim_request_group_id", item.claimGroupId)
                StatUrls.myMenuCancelReturnExchangeClick
            }
            else -> return
        }
        // Sent only after a type matched, just before the detail starts.
        CoroutineScopeFactory.create().launch { StatSender.send(stat) }
        activity.startActivity(intent)
    }

    private fun loadMore() {
        // Does nothing, not even the stat, unless the MYMENU tab is a MainMyMenuLayout.
        val layout = activity.tabLayout(MainActivity.MainTab.MYMENU) as? MainMyMenuLayout ?: return
        // A local copy lets the mutable property smart-cast. A null summary or another subtype
        // does nothing.
        when (val summary = summary) {
            is DeliveryStatusSummary -> {
                CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.myMenuOrderDetailMoreClick) }
                layout.addDeliveryStatusSummary(summary)
            }
            is ClaimStatusSummary -> {
                CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.myMenuCancelReturnExchangeMoreClick) }
                layout.addClaimStatusSummary(summary)
            }
        }
    }

    companion object {
        /**
         * View types: 0 for item rows, 1 for the trailing more row.
         */
        private const val ROW = 0
        private const val MORE = 1
    }
}
