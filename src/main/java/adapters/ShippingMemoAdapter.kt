/*
 * Lists delivery-memo choices as radio rows. Each entry of items is a one-key map from a memo text
 * to whether that memo is chosen. A row tap goes to the listener with the row's current position.
 * setSelectedPosition rewrites the caller's own list in place, so the caller sees the new choice
 * too.
 */
package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import databinding.ShippingMemoEditItemBinding

/** The delivery memo presets, one of them chosen; [items] holds each memo with whether it is chosen. */
class ShippingMemoAdapter(
    private val activity: BaseActivity,
    private val items: MutableList<Map<String, Boolean>>,
) : RecyclerView.Adapter<ShippingMemoAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Stays null until set, and taps before then are ignored.
     */
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /** Chooses the memo at [position] alone. */
    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(position: Int) {
        // Each map is replaced by a new one-key map that keeps its first key. For example,
        // position 1 over three memos gives false, true, false. A position outside the list leaves
        // every memo unchosen.
        items.indices.forEach { index -> items[index] = mapOf(items[index].keys.first() to (index == position)) }
        notifyDataSetChanged()
    }

    class ViewHolder(val binding: ShippingMemoEditItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ShippingMemoEditItemBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the first entry of each map is shown.
        val (memo, selected) = items[position].entries.first()
        holder.binding.shippingMemoEditItemText.text = memo
        holder.binding.shippingMemoEditItemRadio.isChecked = selected
        // The position is read when the row is tapped, so it is still current after items move. It
        // can be RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.binding.root.setOnClickListener { view -> listener?.onItemClick(view, holder.bindingAdapterPosition) }
    }
}
