/*
 * Lists the live channels shown in the activity's pager. Each row has the shop's logo and name and
 * the product on air. update stores the channels and reads which pager page is current, and the
 * matching row is drawn bold and selected. A tap moves the activity to that channel and hides the
 * list.
 */
package adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.product.LiveProductDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import databinding.LiveProductDetailVideoListItemBinding

/**
 * The live channels list: each channel with what is on air on it (or that nothing is); the one on
 * screen is marked. Picking one shows it and closes the list.
 */
class LiveChannelAdapter(private val activity: LiveProductDetailActivity) : RecyclerView.Adapter<LiveChannelAdapter.Holder>() {

    class Holder(val binding: LiveProductDetailVideoListItemBinding) : RecyclerView.ViewHolder(binding.root)

    private var products: List<TvshopProduct> = emptyList()
    /**
     * The index of the channel on screen. It is 0 when update gets no pager.
     */
    private var currentItem = 0

    /** The channels to list; [pager] tells which one is on screen. */
    fun update(pager: ViewPager?, products: List<TvshopProduct>) {
        this.products = products
        currentItem = pager?.currentItem ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LiveProductDetailVideoListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val product = products[position]
        val binding = holder.binding
        // The logo and name are set only when the product has a shop.
        product.shop?.let {
            binding.channelLogo.setImageResource(it.logoFit20ResId)
            binding.channelName.text = it.nameKorean
        }
        // An empty product name shows the no-broadcast text instead.
        binding.channelProductName.text = product.name.ifEmpty { activity.getString(R.string.live_channel_no_broadcast) }
        // The row whose position equals currentItem is bold and selected, and every other row is
        // drawn normal.
        binding.channelName.setTypeface(null, if (position == currentItem) Typeface.BOLD else Typeface.NORMAL)
        binding.root.isSelected = position == currentItem
        binding.root.clicks().subscribe {
            // The position is read at click time, so a recycled row reports the channel it shows
            // now.
            activity.setPositionFromDropdown(holder.bindingAdapterPosition)
            activity.hideChannelList()
        }
    }
}
