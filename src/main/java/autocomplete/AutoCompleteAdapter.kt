/*
 * Binds the search suggestions in items to three row layouts, chosen by item type: 1 for a
 * category, 2 for a recent keyword and anything else for a plain word. Tapping a category item
 * that has a cate opens CategoryResultActivity. Every other tap goes to the search view model's
 * onSuggestion. Deleting a recent keyword first calls AutoCompleteApi, then removes the item from
 * items and returns focus to the search box. items is public and mutable, so its owner fills it
 * and notifies the adapter.
 */
package autocomplete

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zalredex.android.subapp.shoppingmoa.activity.category.CategoryResultActivity
import com.zalredex.android.subapp.shoppingmoa.activity.search.SearchActivity
import com.zalredex.android.subapp.shoppingmoa.activity.search.autoComplete.AutoCompleteEditText
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.SearchFrom
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.autoComplete.AutoCompleteApi
import com.zalredex.android.subapp.shoppingmoa.data.model.autoComplete.AutoCompleteItem
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import databinding.AutoCompleteItemCategoryBinding
import databinding.AutoCompleteItemDefaultBinding
import databinding.AutoCompleteItemRecentBinding
import kotlinx.coroutines.launch

/**
 * The suggestions under the search box, by [AutoCompleteItem.type]: a word (searched when
 * picked), a category (its result page) and a recent keyword with its date (searched, or deleted
 * from the user's recent keywords).
 */
class AutoCompleteAdapter(
    private val activity: SearchActivity,
    private val editText: AutoCompleteEditText,
) : RecyclerView.Adapter<AutoCompleteAdapter.Holder>() {

    /**
     * Holds whichever binding onCreateViewHolder made. onBindViewHolder tells the bindings apart
     * by their class.
     */
    class Holder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    val items: MutableList<AutoCompleteItem> = mutableListOf()

    override fun getItemCount() = items.size

    /**
     * The item type doubles as the view type, so this method and onCreateViewHolder must agree
     * that 1 means category and 2 means recent.
     */
    override fun getItemViewType(position: Int) = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        return Holder(when (viewType) {
            1 -> AutoCompleteItemCategoryBinding.inflate(inflater, parent, false)
            2 -> AutoCompleteItemRecentBinding.inflate(inflater, parent, false)
            else -> AutoCompleteItemDefaultBinding.inflate(inflater, parent, false)
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        when (val binding = holder.binding) {
            is AutoCompleteItemCategoryBinding -> {
                binding.autoCompleteItemCategoryText.text = item.query
                binding.autoCompleteItemCategoryName.text = item.cateName
            }
            is AutoCompleteItemRecentBinding -> {
                binding.autoCompleteItemRecentText.text = item.query
                binding.autoCompleteItemRecentDate.text = item.date
                // The delete button keeps the item, not its position, so it still finds the right
                // entry after rows above it are removed.
                binding.autoCompleteItemRecentDelete.setOnClickListener { delete(item) }
            }
            is AutoCompleteItemDefaultBinding -> binding.autoCompleteItemDefaultText.text = item.query
        }
        // The whole row picks the item, on recent rows too. Only the delete button does something
        // else.
        holder.itemView.setOnClickListener { pick(item) }
    }

    private fun pick(item: AutoCompleteItem) {
        val cate = item.cate
        // A type-1 item without a cate falls through to the plain suggestion path below.
        if (item.type == 1 && cate != null) {
            val url = WebUrls.categoryResult.appendParams("cate" to cate, "query" to item.query, "from" to SearchFrom.AUTOCOMPLETE)
            // Started for a result with GO_TO_CATEGORY_RESULT, so SearchActivity receives the
            // category page's result when it returns.
            activity.startActivityForResult(Intent(activity, CategoryResultActivity::class.java).putExtra("url", url.toString()),
                RequestCode.GO_TO_CATEGORY_RESULT)
            return
        }
        // If searchViewModel is null, the tap does nothing.
        activity.searchViewModel?.onSuggestion(item)
    }

    private fun delete(item: AutoCompleteItem) {
        // If the removal call throws, the rest of the block is skipped, the activity's handler
        // gets the error under this key and the row stays.
        activity.activityScope.launch(activity.exceptionHandler("SEARCH_REMOVE_RECENT_KEYWORD")) {
            AutoCompleteApi.removeRecentKeyword(item.query)
            // The index is looked up only after the call returns, because the list may have
            // changed while the coroutine was suspended. An item already gone (index -1) is left
            // alone.
            val position = items.indexOf(item)
            if (position < 0) return@launch
            items.removeAt(position)
            notifyItemRemoved(position)
            editText.requestFocus()
        }
    }
}
