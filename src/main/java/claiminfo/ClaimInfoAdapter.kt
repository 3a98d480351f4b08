/*
 * Binds ClaimInfoItem rows to one title/value layout each. The list is copied at construction and
 * again in updateItems. Later changes to the caller's list reach the adapter only through another
 * updateItems call. The value cell formats whole numbers through the price string, bolds price
 * values, applies the shared line cap and copies clickable values to the clipboard, labelled with
 * the section key.
 */
package claiminfo

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import databinding.ClaimLayoutItemDefaultBinding
import format.formatPrice
import toast.ProductToastNotifier

/**
 * Lists one section of a claim's information ([key]: "PRICE", "REASON", "COLLECT", "REFUND_INFO",
 * ...) as title/value rows. A value is cut to [maxLines] lines; a clickable value (an account
 * number) is copied when tapped.
 */
class ClaimInfoAdapter(
    private val activity: BaseActivity,
    items: List<ClaimInfoItem>,
    private val key: String,
    private val maxLines: Int = Int.MAX_VALUE,
) : RecyclerView.Adapter<ClaimInfoAdapter.ViewHolder>() {

    private var items: List<ClaimInfoItem> = items.toList()

    class ViewHolder(val binding: ClaimLayoutItemDefaultBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newItems: List<ClaimInfoItem>) {
        items = newItems.toList()
        // The new list is not compared with the old one, so every row is refreshed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ClaimLayoutItemDefaultBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            claimInfoTitle.text = item.infoTitle
            // TextView.setTextSize with a bare float takes sp, so the default 14f is 14sp.
            claimInfoTitle.textSize = item.titleTextSize
            claimInfoTitle.setTypeface(null, if (item.isTitle) Typeface.BOLD else Typeface.NORMAL)
            // Amounts come as plain numbers ("3000") and are shown in won; a price value stands out.
            claimInfoValue.text = item.infoValue?.toString()?.toLongOrNull()?.let { activity.getString(R.string.claim_info_price, it.formatPrice()) } ?: item.infoValue
            claimInfoValue.setTypeface(null, if (item.isValuePrice) Typeface.BOLD else Typeface.NORMAL)
            claimInfoValue.maxLines = maxLines
            // Non-clickable rows get a null listener, which clears one left by an earlier bind of
            // this holder.
            claimInfoValue.setOnClickListener(if (!item.isClickable) null else { _ ->
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip holds the raw value, not the formatted price, and the section key is
                // its label.
                clipboard.setPrimaryClip(ClipData.newPlainText(key, item.infoValue.toString()))
                ProductToastNotifier.show(activity, R.string.claim_info_copied)
            })
        }
    }
}
