/*
 * Draws the point history tabs. PointTabItem holds each tab's title, whether it is selected, and a
 * stat URL. The selected flag only picks the title color, so the caller flips isSelected and
 * notifies to move the highlight. A tap sends the tab's stat in a new coroutine and then calls the
 * registered listener with the tab's position.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory
import databinding.PointListTabBinding
import kotlinx.coroutines.launch
import util.StatSender
import java.net.URL

/** One tab of the point history: its title, whether it is the one shown, and its click stat. */
class PointTabItem(@StringRes val titleRes: Int, var isSelected: Boolean, val statUrl: URL)

/** The tabs of the point history (all, earned, used, expired). */
class PointTabAdapter(private val activity: BaseActivity, val items: List<PointTabItem>) :
    RecyclerView.Adapter<PointTabAdapter.ViewHolder>() {

    interface OnTabClickListener {
        fun onTabClick(view: View, position: Int)
    }

    /**
     * Stays null until setOnTabClickListener is called. Until then, a tap only sends the stat.
     */
    private var listener: OnTabClickListener? = null

    fun setOnTabClickListener(listener: OnTabClickListener) {
        this.listener = listener
    }

    class ViewHolder(val binding: PointListTabBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(PointListTabBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.pointListTabTitle.setText(item.titleRes)
        // The selected tab is orange500 and all others are gray600.
        holder.binding.pointListTabTitle.setTextColor(ContextCompat.getColor(activity, if (item.isSelected) R.color.orange500 else R.color.gray600))
        holder.binding.root.setOnClickListener { view ->
            CoroutineScopeFactory.create().launch { StatSender.send(item.statUrl) }
            listener?.onTabClick(view, holder.bindingAdapterPosition)
        }
    }
}
