/*
 * A developer list of two fixed token-timing settings, each with three number fields, a save
 * button and a reset button. Save joins the fields with dashes and stores the result in PrefStore
 * under the item's key. Reset stores null instead. Either way, update then rebuilds the item list,
 * rebinds that row and shows a toast. The click handlers are attached once per holder and find
 * their item from the holder's position when tapped.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.devMode.DevTokenTestItem
import toast.ProductToastNotifier
import util.PrefStore

/**
 * The token tests: how long before its expiry each token is renewed (TokenRepository.getTokenCheckTime),
 * as three numbers stored "a-b-c". Reset removes the value, so the app's own times apply again.
 */
class TokenTestAdapter : RecyclerView.Adapter<TokenTestAdapter.Holder>() {

    /**
     * Replaced by update after every write, so rows are bound from newly built DevTokenTestItem
     * objects.
     */
    private var items = buildItems()

    private fun buildItems() = listOf(
        DevTokenTestItem("AccessToken 갱신 체크 시간 (시-분-초)", PrefKey.TIME_ACCESS_TOKEN),
        DevTokenTestItem("RefreshToken 갱신 체크 시간 (일-시-분)", PrefKey.TIME_REFRESH_TOKEN)
    )

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.dev_test_item_name)
        // The three fields in order, matched by index to the item's first, second and third values
        // in onBindViewHolder.
        val values: List<EditText> = listOf(R.id.dev_token_test_first, R.id.dev_token_test_second, R.id.dev_token_test_third)
            .map { view.findViewById(it) }
        val save: View = view.findViewById(R.id.dev_test_item_save)
        val reset: View = view.findViewById(R.id.dev_token_test_reset)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.dev_token_test_list_viewholder, parent, false)).apply {
            save.clicks().subscribe {
                // Empty or non-numeric fields count as 0. For example, fields "1", "" and "x" are
                // saved as "1-0-0".
                val numbers = values.map { it.text.toString().toIntOrNull() ?: 0 }
                update(this, numbers.joinToString("-"))
            }
            // Reset passes null as the value. The toast then shows the reset label instead of a
            // value.
            reset.clicks().subscribe { update(this, null) }
        }

    private fun update(holder: Holder, value: String?) {
        // The holder is created before it is bound to any row, so its item is found from the
        // position at tap time.
        val item = items[holder.adapterPosition]
        PrefStore.put(item.tokenValueKey, value)
        // The list is rebuilt after the write and before the row is rebound, so the rebind uses
        // the new items.
        items = buildItems()
        notifyItemChanged(holder.adapterPosition)
        // The toast shows the item's name with either the saved text or the reset label.
        ProductToastNotifier.show(holder.itemView.context, "${item.name} : ${value ?: "초기화"}")
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        // Writes the three values into the fields in order, replacing whatever was typed earlier.
        listOf(item.tokenTestFirstValue, item.tokenTestSecondValue, item.tokenTestThirdValue)
            .forEachIndexed { index, value -> holder.values[index].setText(value) }
    }

    override fun getItemCount() = items.size
}
