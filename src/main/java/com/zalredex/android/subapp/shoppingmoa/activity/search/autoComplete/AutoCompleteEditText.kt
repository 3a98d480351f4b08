/*
 * A search text field that feeds its text into the SearchActivity's view model and fills the
 * activity's search recycler with autocomplete suggestions. initialize has to run first: it stores
 * the activity, builds the adapter, and attaches the keyboard, editor-action, text and touch
 * listeners. Typing or pressing on non-empty text starts an AutoCompleteApi request in the
 * activity scope. publishResults replaces the adapter items only when the response still matches
 * the field's text. scheduleReset puts the placeholder back one second later and suppresses the
 * text callback that this causes, and search sends a query through SearchApi, adding extra
 * placeholder parameters when from is "navigation_placeholder".
 */
package com.zalredex.android.subapp.shoppingmoa.activity.search.autoComplete

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatEditText

import autocomplete.AutoCompleteAdapter

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.search.SearchActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.autoComplete.AutoCompleteApi
import com.zalredex.android.subapp.shoppingmoa.data.model.autoComplete.AutoCompleteItem
import com.zalredex.android.subapp.shoppingmoa.data.model.searchPlaceHolder.SearchPlaceHolder


import toast.ProductToastNotifier

import kotlinx.coroutines.launch

import report.ErrorReporter

import util.Logger

import search.SearchApi

import java.util.LinkedHashMap
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils

class AutoCompleteEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {
    private var activity: SearchActivity? = null
    private var adapter: AutoCompleteAdapter? = null
    private var PLACEHOLDER_KEYWORD: String? = null
    /**
     * When false, the next afterTextChanged call returns early and sets this back to true. A
     * single programmatic setText therefore neither updates the view model nor requests
     * suggestions.
     */
    private var isTextChangeEnabled = true

    // Last keyword entered, shared by all instances
    companion object {
        /**
         * Stored in the companion, so every instance reads and writes the same value; the text
         * watcher and the keyboard listener overwrite it with the current field text.
         */
        private var keyword: String? = null

        fun getKeyword(): String? {

            return keyword

        }

        fun setKeyword(k: String?) {

            keyword = k

        }
    }


    /**
     * Must be called before search or any text or touch event, because those paths dereference
     * activity and adapter with !!. The placeholder is pushed into the view model before any
     * listener exists.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initialize(activity: SearchActivity, PLACEHOLDER_KEYWORD: String?) {
        Logger.log("init")
        this.activity = activity
        this.adapter = AutoCompleteAdapter(activity, this)
        this.PLACEHOLDER_KEYWORD = PLACEHOLDER_KEYWORD

        activity.searchViewModel!!.updateKeyword(this.PLACEHOLDER_KEYWORD)

        // Keyboard visibility change listener
        KeyboardUtils.addVisibilityListener(this.activity!!, object : KeyboardUtils.VisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) {

                // Events are ignored while the field lacks focus. Hiding the keyboard notifies the
                // view model, and showing it records the current text as the shared keyword.
                if(!isFocused) return
                if (!visible) {
                    activity.searchViewModel!!.onKeyboardHidden()
                }else{
                    Companion.setKeyword(text.toString())
                }

            }
        })

        // Set adapter
        activity.binding.searchRecycler.setAdapter(adapter)

        // Set focusable and focusableInTouchMode
        setFocusable(true)
        setFocusableInTouchMode(true)

        // Set editor action listener
        setOnEditorActionListener { v, actionId, event ->
            Logger.log("setOnEditorActionListener actionId "+actionId)
            // Only the IME search action is consumed by returning true; any other action returns
            // false, so the default editor handling still runs.
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    activity.searchViewModel!!.onSearchAction()
                    true
                }
                else -> false
            }
        }

        addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                Logger.log("afterTextChanged s "+s)
                // This skips exactly one change, the setText from scheduleReset, so the restored
                // placeholder triggers no keyword update and no request.
                if(!isTextChangeEnabled) {
                    isTextChangeEnabled = true
                    return
                }

                activity.searchViewModel!!.updateKeyword(s.toString())

                // When the field is emptied, it keeps focus and the keyboard is reopened.
                if(s.isEmpty()){
                    requestFocus()
                    KeyboardUtils.showKeyboard(activity,this@AutoCompleteEditText)
                }
                Companion.setKeyword(s.toString())
                // Empty text sends no request, so the adapter keeps its previous suggestions.
                if (!TextUtils.isEmpty(Companion.getKeyword())) {
                    activity.activityScope.launch {
                        try {
                            // The keyword is captured before the suspending call, so the check
                            // below compares against the text this request was made for. For
                            // example, if the response for "sho" arrives after the field reads
                            // "shoe", that response is dropped.
                            val requested = Companion.getKeyword()!!
                            val result = AutoCompleteApi.call(requested, 20)
                            // Only suggestions for the text still in the field are shown.
                            if (requested == this@AutoCompleteEditText.getText().toString()) {
                                publishResults(result)
                            }
                        } catch (throwable: Throwable) {
                            Logger.log(throwable.toString())
                            ErrorReporter.report(throwable)
                        }
                    }
                }
            }
        })

        setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // On every press the view model gets the current text. For non-empty text,
                // suggestions are requested again with the same stale-response check as the
                // watcher.
                activity.searchViewModel!!.updateKeyword(this@AutoCompleteEditText.getText().toString())
                requestFocus()
                if (!text.isNullOrEmpty()) {
                    activity.activityScope.launch {
                        try {
                            val requested = this@AutoCompleteEditText.getText().toString()
                            val result = AutoCompleteApi.call(requested, 20)
                            if (requested == this@AutoCompleteEditText.getText().toString()) {
                                publishResults(result)
                            }
                        } catch (throwable: Throwable) {
                            Logger.log(throwable.toString())
                            ErrorReporter.report(throwable)
                        }
                    }
                }
            }
            // Returning false leaves the event to EditText, so cursor placement and keyboard
            // handling work as usual.
            false
        }
    }

    fun scheduleReset() {
        // After 1000 ms a null placeholder becomes "", and the flag is cleared before setText so
        // the watcher skips this change; focus is then dropped.
        postDelayed({
            if (this@AutoCompleteEditText.PLACEHOLDER_KEYWORD == null) {
                this@AutoCompleteEditText.PLACEHOLDER_KEYWORD = ""
            }
            this@AutoCompleteEditText.isTextChangeEnabled = false
            this@AutoCompleteEditText.setText(this@AutoCompleteEditText.PLACEHOLDER_KEYWORD)
            this@AutoCompleteEditText.clearFocus()
        }, 1000)
    }

    fun search(keyword: String?, from: String) {
        // A null or empty keyword shows a toast and returns, so keyword!! below is only reached
        // with text.
        if (TextUtils.isEmpty(keyword)) {
            ProductToastNotifier.show(activity!!, R.string.search_input_keyword)
            return
        }
        Logger.log("search keyword : $keyword, from : $from")
        // LinkedHashMap keeps parameters in insertion order; for any from value other than
        // "navigation_placeholder" the map is sent empty.
        val searchApiParams: MutableMap<String, String> = LinkedHashMap()

        if(from == "navigation_placeholder"){
            searchApiParams["type"] = SearchPlaceHolder.type
            searchApiParams["placehold"] = SearchPlaceHolder.placehold
            searchApiParams["f_abtest"] = SearchPlaceHolder.abTestType
            searchApiParams["comment"] = SearchPlaceHolder.comment
        }

        activity!!.activityScope.launch {
            SearchApi.search(activity!!, keyword!!, from, searchApiParams)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun publishResults(result: List<AutoCompleteItem>) {
        // An empty result leaves both the previous items and the view model state unchanged.
        if(result.isNotEmpty()) {
            activity!!.searchViewModel!!.onAutoCompleteResults()
            // Synchronizing on the items list makes the clear and addAll one step for any code
            // that locks the same list; the adapter then redraws every row.
            synchronized(adapter!!.items) {
                adapter!!.items.clear()
                adapter!!.items.addAll(result)
                adapter!!.notifyDataSetChanged()
            }
        }

        Logger.log("publishResults")
    }
}
