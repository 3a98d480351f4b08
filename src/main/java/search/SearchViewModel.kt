/*
 * Views bind the observable fields and call the on* handlers. Every search ends in the private
 * search, which publishes a new State for the screen to run, while load puts an address into
 * pageUrl and hides the suggestions.
 */
package search

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.zalredex.android.subapp.shoppingmoa.data.constant.SearchFrom
import com.zalredex.android.subapp.shoppingmoa.data.model.autoComplete.AutoCompleteItem
import com.zalredex.android.subapp.shoppingmoa.data.model.searchPlaceHolder.SearchPlaceHolder

/**
 * The search screen's state, bound to search_activity: the text of the box ([keyword]), the
 * [placeholder] shown while it is empty, whether the suggestions cover the page, and the page the
 * web view shows ([pageUrl], first [url]). A search sets [state] (query and where it came from);
 * the screen runs it.
 */
class SearchViewModel(url: String, query: String?, source: String) {

    class State(val query: String?, val source: String)

    val state = ObservableField<State>()
    val keyword = ObservableField(query.orEmpty())
    /**
     * Holds the constructor's source; when it is not empty, an empty box searches the
     * placeholder's query instead.
     */
    val placeholder: String = source
    val suggestionsVisible = ObservableBoolean(false)
    val pageUrl = ObservableField(url)

    fun updateKeyword(keyword: String?) = this.keyword.set(keyword.orEmpty())

    /** The search button: the typed words, or with an empty box the placeholder's query. */
    fun onSearch() {
        val typed = keyword.get().orEmpty()
        // For example, an empty box with a placeholder searches SearchPlaceHolder.query as
        // PLACEHOLDER; with no placeholder it searches the empty text as TYPING.
        if (typed.isEmpty() && placeholder.isNotEmpty()) search(SearchPlaceHolder.query, SearchFrom.PLACEHOLDER)
        else search(typed, SearchFrom.TYPING)
    }

    fun onSearchAction() = onSearch()

    fun onSuggestion(item: AutoCompleteItem) {
        // The box shows the chosen suggestion before its search runs.
        keyword.set(item.query)
        search(item.query, SearchFrom.AUTOCOMPLETE)
    }

    /** The delete button empties the box. */
    fun onDelete() = keyword.set("")

    fun onKeyboardHidden() = suggestionsVisible.set(false)

    fun onAutoCompleteResults() = suggestionsVisible.set(true)

    /** Back on the screen the page shows, not the suggestions. */
    fun resume() = suggestionsVisible.set(false)

    /** Loads [url] again (pull to refresh, a new user). */
    fun refresh(url: String) = load(url)

    fun load(url: String) {
        suggestionsVisible.set(false)
        pageUrl.set(url)
        // set does not notify when the address is unchanged, so notifyChange makes a refresh of
        // the current page reach the web view.
        pageUrl.notifyChange()
    }

    private fun search(query: String?, source: String) {
        state.set(State(query, source))
        state.notifyChange()
    }
}
