/*
 * Dev-mode screen for choosing an API flag and a web base URL, either from two lists or by typing
 * a URL, and saving the choice to preferences. The activity, both adapters and the text watcher
 * share the selection through two companion fields. setupList seeds those fields from preferences
 * and the current base URL before it first touches the lazy adapters, so each adapter's initial
 * rows reflect the seeded values. Apply runs setApply, waits 300 ms and then releases the activity
 * through ActivityTracker, even when saving throws.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.devMode.serverList

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import devserver.ServerItem
import devserver.ServerItems
import databinding.ServerListItemLayoutBinding
import util.Logger
import util.PrefStore
import util.send
import tracker.ActivityTracker
import tracker.release
import report.ErrorReporter
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory

class DevServerListActivity : BaseActivity() {

    /**
     * Lazy, so the items are first built in setupList, after selectedApiFlag and selectedUrlIndex
     * have been seeded.
     */
    private val apiFlagAdapter by lazy { ApiFlagAdapter() }
    private val urlAdapter by lazy { UrlAdapter() }

    init {
        activityType = BaseActivity.ActivityType.BOTTOM
    }

    private fun setApply() {

        // A flag of -1 means nothing was chosen, and the stored flag is left as it is.
        if (selectedApiFlag >= 0) PrefStore.put(PrefKey.API_URL_FLAG, selectedApiFlag)

        val editText: EditText? = findViewById(R.id.dev_server_list_et_base_url)
        var setUrl = (editText?.text ?: "").toString()
        if (setUrl.isEmpty()) {
            if (selectedUrlIndex > -1 && WebUrls.baseArr.size > selectedUrlIndex) {
                setUrl = WebUrls.baseArr[selectedUrlIndex].toString()
            }
        }

        if (!setUrl.startsWith("http://") && !setUrl.startsWith("https://")) {
            setUrl = "http://$setUrl"
        }
        PrefStore.put(PrefKey.WEB_URL, setUrl)
        // A URL typed in is a server of one's own: the API hosts go there too (ApiUrls.baseOverride).
        PrefStore.put(PrefKey.API_BASE_OVERRIDE, setUrl.takeIf { !editText?.text.isNullOrEmpty() })

        // Runs in a scope from CoroutineScopeFactory instead of activityScope.
        CoroutineScopeFactory.create().launch {
            StatUrls.devModeServerApply.send()
        }

        Logger.log("setApply webUrl $setUrl")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dev_server_list_activity)

        // Close finishes the screen without saving anything.
        findViewById<TextView>(R.id.dev_server_list_server_close).clicks().subscribe { finish() }
        findViewById<TextView>(R.id.dev_server_list_server_apply).clicks().subscribe {
            // setApply comes first and the 300 ms delay second. The finally block means the
            // tracker release runs even after a failure, which is reported instead of rethrown.
            activityScope.launch {
                try {
                    setApply()
                    delay(300)
                } catch (ex: Throwable) {
                    ErrorReporter.report(ex)
                } finally {
                    ActivityTracker.release(this@DevServerListActivity)
                }
            }
        }

        setupList()
    }

    private fun setupList() {
        // Defaults to 0 when no flag is stored.
        selectedApiFlag = PrefStore.get(PrefKey.API_URL_FLAG, 0)
        WebUrls.base.let {
            // indexOf yields -1 when the current base URL is not one of the listed entries.
            selectedUrlIndex = WebUrls.baseArr.indexOf(it)

            // Index -1 (a base URL not in baseArr) is shown as text. The
            // watcher is added only afterwards, so this setText does not clear the selection.
            if (selectedUrlIndex < 0) {
                findViewById<EditText>(R.id.dev_server_list_et_base_url).setText(it.toString())
            }
        }

        findViewById<RecyclerView>(R.id.dev_server_list_rv_base).adapter = apiFlagAdapter
        findViewById<RecyclerView>(R.id.dev_server_list_rv_url).adapter = urlAdapter

        findViewById<EditText>(R.id.dev_server_list_et_base_url).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            @SuppressLint("NotifyDataSetChanged")
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only insertions (count > 0) drop the list selection. Deletions, including the
                // setText("") done on a row click, leave it in place.
                if (count > 0) {
                    selectedUrlIndex = -1
                    urlAdapter.notifyDataSetChanged()
                }
            }
            override fun afterTextChanged(s: Editable) { }
        })
    }

    /**
     * Takes a plain ViewDataBinding and sets the row's item through setVariable instead of a typed
     * setter.
     */
    private class ServerViewHolder(private val binding: ViewDataBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(serverItem: ServerItem) {
            // 5 is the data-binding variable id of the row's item
            binding.setVariable(5, serverItem)
        }
    }

    private inner class UrlAdapter : RecyclerView.Adapter<ServerViewHolder>() {

        /**
         * Built from selectedUrlIndex when the adapter is created, and rebuilt only when a row is
         * clicked.
         */
        private var items: List<ServerItem> = ServerItems.getUrlItems(selectedUrlIndex)

        @SuppressLint("NotifyDataSetChanged")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerViewHolder {
            return ServerViewHolder(ServerListItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
                // The listener is attached once per holder; adapterPosition is read at click time,
                // so it gives the row currently bound.
                itemView.clicks().subscribe {
                    // Clears the typed URL so that setApply falls back to the clicked list entry.
                    this@DevServerListActivity.findViewById<EditText>(R.id.dev_server_list_et_base_url).setText("")
                    selectedUrlIndex = adapterPosition
                    items = ServerItems.getUrlItems(selectedUrlIndex)
                    this@UrlAdapter.notifyDataSetChanged()
                }
            }
        }

        override fun getItemCount(): Int = items.size
        override fun onBindViewHolder(holder: ServerViewHolder, position: Int) {
            holder.bind(items[position])
        }
    }

    private inner class ApiFlagAdapter : RecyclerView.Adapter<ServerViewHolder>() {

        private var items: List<ServerItem> = ServerItems.getApiFlagItems(selectedApiFlag)

        @SuppressLint("NotifyDataSetChanged")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerViewHolder {
            return ServerViewHolder(ServerListItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
                itemView.clicks().subscribe {
                    // The clicked row's position is used directly as the API flag value that
                    // setApply later stores.
                    selectedApiFlag = adapterPosition
                    items = ServerItems.getApiFlagItems(selectedApiFlag)
                    this@ApiFlagAdapter.notifyDataSetChanged()
                }
            }
        }

        override fun getItemCount(): Int = items.size
        override fun onBindViewHolder(holder: ServerViewHolder, position: Int) {
            holder.bind(items[position])
        }
    }

    /**
     * Static fields, so a selection can outlive one activity instance; setupList overwrites both
     * fields on every create. -1 means nothing is selected.
     */
    companion object {
        @JvmField
        var selectedApiFlag = -1
        @JvmField
        var selectedUrlIndex = -1
    }
}
