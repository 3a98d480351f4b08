/*
 * Lists the developer A/B test entries, each row holding an editable value and a save button.
 * setItems replaces the whole list and redraws it. Each holder wires its save click once, when it
 * is created, and reads the row's item only at click time. That item is written both in memory and
 * in PrefStore, so a later rebind shows the saved text.
 */
package abtestlist

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.devMode.DevABTestItem
import toast.ProductToastNotifier
import util.PrefStore

/**
 * The developer's test values (A/B test groups): each row shows the value stored under its key,
 * and saving stores the one typed (an empty one removes it, so the app's default applies again).
 */
open class DevABTestAdapter(
    private val layoutId: Int = R.layout.dev_ab_test_list_viewholder
) : RecyclerView.Adapter<DevABTestAdapter.Holder>() {

    /**
     * Replaced as a whole by setItems. The save handler indexes into it at click time, so it
     * always reads the current list.
     */
    private var items: List<DevABTestItem> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<DevABTestItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.dev_test_item_name)
        val value: EditText = view.findViewById(R.id.dev_test_item_value)
        val save: View = view.findViewById(R.id.dev_test_item_save)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)).apply {
            // The subscription is made once per holder, not once per bind. It looks the item up by
            // adapterPosition, so a recycled holder saves the row it shows now.
            save.clicks().subscribe {
                val item = items[adapterPosition]
                item.abTestType = value.text.toString()
                // An empty field is stored as null. For example, clearing the box and saving calls
                // put(key, null) rather than storing "".
                PrefStore.put(item.abTestTypeKey, item.abTestType.ifEmpty { null })
                ProductToastNotifier.show(itemView.context, "${item.name} : ${item.abTestType} 저장")
            }
        }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = items[position].name
        // Shows the item's abTestType, which the save handler updated, so scrolling away and back
        // keeps the last saved text.
        holder.value.setText(items[position].abTestType)
    }

    override fun getItemCount() = items.size
}
