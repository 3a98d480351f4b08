/*
 * Draws a list through one data-bound layout. setItems stores a copy of the given list and redraws
 * everything. On each bind, the item is handed to the binding under variableId, and the layout's
 * own expressions fill the row.
 */
package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/** A list whose rows are [layoutId] bindings, each given its item as the variable [variableId]. */
open class DataBindingAdapter<T, B : ViewDataBinding>(
    @LayoutRes private val layoutId: Int,
    private val variableId: Int,
) : RecyclerView.Adapter<DataBindingAdapter.ViewHolder<B>>() {

    /**
     * Holds a snapshot taken by setItems, so changes to the caller's list after the call don't
     * show.
     */
    private var items: List<T> = emptyList()

    class ViewHolder<B : ViewDataBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<T>) {
        items = newItems.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<B> =
        ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false))

    override fun onBindViewHolder(holder: ViewHolder<B>, i: Int) {
        holder.binding.setVariable(variableId, items[i])
        // Applies the variable at once, so the row has its data before it is measured.
        holder.binding.executePendingBindings()
    }
}
