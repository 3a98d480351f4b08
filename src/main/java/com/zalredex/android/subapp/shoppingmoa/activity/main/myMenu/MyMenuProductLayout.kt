/*
 * Renders one section of the my-menu screen: a title, a RecyclerView of products, a more button
 * and an empty-state block. initLayout drives everything from one list, and whether that list is
 * empty decides which of the list, the more button and the empty block are visible. The to value
 * picks the adapter mode and the empty-state texts, and it is passed with the url to the title and
 * more-button click consumers. The views come from mymenu_product, inflated into this layout at
 * construction.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.myMenu

import util.Logger
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.ViewIds
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Product
import com.zalredex.android.subapp.shoppingmoa.util.ViewClicks
import java.net.URL

class MyMenuProductLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val logTag = "MyMenuProductLayout"

    /**
     * Cast at construction, so this layout can only be created inside a MainActivity; the adapter
     * uses it.
     */
    internal val activity = context as MainActivity

    init {
        // Attached to this layout, so the ids looked up by the other methods resolve to its
        // children.
        LayoutInflater.from(context).inflate(R.layout.mymenu_product, this, true)
    }

    /**
     * Drops the adapter and whatever it holds; initLayout installs a new one.
     */
    fun clearRecyclerView() {
        findViewById<RecyclerView>(ViewIds.mymenu_product_recycler_view).adapter = null
    }

    /**
     * For example, an empty list with to "like" hides the RecyclerView and the more button, shows
     * the empty block and fills it with the like texts. A non-empty list shows the list and the
     * more button and keeps the empty block hidden.
     */
    fun initLayout(titleId: Int, url: URL, to: String, productList: List<Product>) {

        val hasData = productList.isNotEmpty()

        setProductData(hasData, to, productList)
        bindTitle(titleId, url, to)
        setMoreButton(hasData, url, to)
        setNoItemLayout(hasData, to)
    }

    private fun setNoItemLayout(hasData: Boolean, to: String) {
        findViewById<LinearLayout>(ViewIds.mymenu_product_no_item_layout).visibility = if (hasData) View.GONE else View.VISIBLE

        // With data the empty block stays hidden, so its texts are not touched.
        if (hasData) {
            return
        }

        // Only "visit" and "like" have texts; any other value leaves the empty block showing
        // whatever it held before.
        if (to == "visit") {
            findViewById<TextView>(ViewIds.mymenu_product_no_item_title).setText(R.string.mymenu_recently_no_item)
            findViewById<TextView>(ViewIds.mymenu_product_no_item_text).setText(R.string.mymenu_recently_no_item_text)
        } else if (to == "like") {
            findViewById<TextView>(ViewIds.mymenu_product_no_item_title).setText(R.string.mymenu_like_no_item)
            findViewById<TextView>(ViewIds.mymenu_product_no_item_text).setText(R.string.mymenu_like_no_item_text)
        }
    }

    private fun setProductData(hasData: Boolean, to: String, list: List<Product>) {
        Logger.i(logTag + " " + "setProductData hasData $hasData")

        findViewById<RecyclerView>(ViewIds.mymenu_product_recycler_view).visibility = if (hasData) View.VISIBLE else View.GONE

        // An adapter is installed even for an empty list, while the RecyclerView itself is hidden.
        findViewById<RecyclerView>(ViewIds.mymenu_product_recycler_view).adapter = MyMenuProductAdapter(activity, to, list)
    }

    private fun setMoreButton(hasData: Boolean, from: URL, to: String) {
        Logger.i(logTag + " " + "setMoreBtn hasData : $hasData, to : $to")

        findViewById<LinearLayout>(ViewIds.mymenu_product_more_button).visibility = if (hasData) View.VISIBLE else View.GONE

        // The consumer receives url and to; the button is only visible when there are products.
        ViewClicks.singleClicks(findViewById<LinearLayout>(ViewIds.mymenu_product_more_button)).subscribe(MyMenuMoreButtonClickConsumer(this, from, to))
    }

    private fun bindTitle(titleId : Int, from: URL, to: String) {
        findViewById<TextView>(ViewIds.mymenu_product_title).setText(titleId)
        // The title is clickable whether or not the list is empty.
        ViewClicks.singleClicks(findViewById<TextView>(ViewIds.mymenu_product_title)).subscribe(MyMenuTitleClickConsumer(this, from, to))
    }

}
