/*
 * Shows any list of items through one data-bound row layout. The adapter is generic over the item
 * type and the binding class. setItems copies the caller's list and redraws everything. Each bind
 * hands the row's item to the binding under variableId, and the layout's expressions do the rest.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose rows are one data-bound layout ([layoutRes]); each row's binding gets its item as
 * the variable [variableId] (a BR id).
 */
open class BaseBindingAdapter<T, B : ViewDataBinding>(@LayoutRes private val layoutRes: Int, private val variableId: Int) :
    RecyclerView.Adapter<BaseBindingAdapter.Holder<B>>() {

    class Holder<B : ViewDataBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)

    /**
     * setItems clears this list and then refills it, so later changes to the caller's list don't
     * show up here.
     */
    private val items = ArrayList<T>()

    fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<B> =
        Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutRes, parent, false))

    override fun onBindViewHolder(holder: Holder<B>, position: Int) {
        holder.binding.setVariable(variableId, items[position])
        // Applies the new variable at once instead of on the next frame, so the row is measured
        // with its own data rather than a recycled row's data.
        holder.binding.executePendingBindings()
    }
}
