/*
 * Binds a fixed list of DevInfoItem rows to two row layouts: a title row for DevInfoHeader and a
 * key/value row for everything else. getItemViewType picks the layout from the item's class.
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder casts the holder's
 * binding back using the same rule.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.devMode.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.item.DevInfoHeader
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.item.DevInfoItem
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.item.DevUserInfo
import databinding.DevModeUserInfoItemBinding
import databinding.DevModeUserInfoTitleBinding

/** The developer menu's info list: section titles and, under them, each value with its name. */
class DevInfoAdapter(
    context: Context,
    private val items: List<DevInfoItem>
) : RecyclerView.Adapter<DevInfoAdapter.Holder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * Holds the binding as the general type; the bind step casts it to the layout chosen for that
     * position's view type.
     */
    class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Any item that is not a header gets the info layout.
     */
    override fun getItemViewType(position: Int) = if (items[position] is DevInfoHeader) TYPE_HEADER else TYPE_INFO

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        if (viewType == TYPE_HEADER) DevModeUserInfoTitleBinding.inflate(inflater, parent, false)
        else DevModeUserInfoItemBinding.inflate(inflater, parent, false)
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // An item that is neither class is left unbound; a null value shows as empty text.
        when (val item = items[position]) {
            is DevInfoHeader -> (holder.binding as DevModeUserInfoTitleBinding).devModeUserInfoTitleText.text = item.title
            is DevUserInfo -> (holder.binding as DevModeUserInfoItemBinding).run {
                devModeUserInfoItemKey.text = item.key
                devModeUserInfoItemValue.text = item.value
            }
        }
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_INFO = 1
    }
}
