/*
 * Lays out recommended search keywords as wrapped rows of text chips and turns a tap on one into a
 * search. bind stores the activity and binding, sets the title and calls setKeywordTextLayout,
 * which clears the container and posts layoutKeywords so that the container's measured width is
 * known. layoutKeywords fills horizontal rows until a chip no longer fits, then starts a new row,
 * and each chip's tap goes to onKeywordClick.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductApi.RecoKeyword
import navigation.SearchNavigator
import databinding.ProductDetailRecoKeywordTextBinding2
import databinding.ProductDetailRecoKeywordBinding
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.coroutines.launch
import util.NetworkChecker
import util.dp

class ProductDetailRecoKeywordsLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var fragment: BaseActivity? = null
    var binding: ProductDetailRecoKeywordBinding? = null


    fun bind(fragment: BaseActivity?, recoKeywordList: List<RecoKeyword>, binding: ProductDetailRecoKeywordBinding?){
        this.fragment = fragment
        this.binding = binding

        binding?.productDetailRecoKeywordsTitle?.setText(R.string.product_detail_reco_keywords)
        setKeywordTextLayout(recoKeywordList)
    }


    /**
     * Clearing first stops a repeated bind from stacking old rows under new ones; posting delays
     * the layout until the container has been measured, because measuredWidth is 0 before then.
     */
    private fun setKeywordTextLayout(list: List<RecoKeyword>){
        val horizontalMargin = 8.dp
        val verticalMargin = 8.dp
        binding?.productDetailRecoKeywords?.removeAllViews()
        binding?.productDetailRecoKeywords?.post {
            layoutKeywords(list, horizontalMargin, verticalMargin)
        }
    }

    // Places the keywords in horizontal rows, starting a new row when the current one is full.
    private fun layoutKeywords(recoKeywordList: List<RecoKeyword>, horizontalSpacing: Int, verticalSpacing: Int) {
        val totalWidth = binding?.productDetailRecoKeywords?.measuredWidth ?: 0 // 전체 넓이
        // Each chip's measured width, left padding included, is subtracted from this. Example: a
        // width of 300 and chips of 120, 130 and 90 leave 180, then 50, then -40, so the third
        // chip opens a second row and remainingWidth becomes 300 - 90 = 210.
        var remainingWidth = totalWidth
        val viewHolderLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        var viewHolderLayout = LinearLayout(fragment);
        viewHolderLayout.layoutParams = viewHolderLayoutParams;
        viewHolderLayout.orientation = LinearLayout.HORIZONTAL;
        recoKeywordList.forEachIndexed { index, item ->
            val productDetailRecoKeywordTextBinding =
                ProductDetailRecoKeywordTextBinding2.bind(
                    LayoutInflater.from(fragment).
                    inflate(R.layout.product_detail_reco_keyword_text, null))
            val productDetailRecoKeywordText: TextView = productDetailRecoKeywordTextBinding.productDetailRecoKeywordText
            val productDetailRecoKeywordTextFrameLayout: View = productDetailRecoKeywordTextBinding.productDetailRecoKeywordTextFrameLayout
            var name = item.name
            // Names of 20 or more characters keep their first 18 characters plus an ellipsis, so a
            // 25-character name shows as 21 characters.
            if (item.name.length >= 20) {
                name = item.name.substring(0, 18) + "..."
            }
            productDetailRecoKeywordText.text = name
            // Only the first chip overall skips the left gap here; a chip that wraps to a new row
            // has its padding cleared below.
            if (index == 0) {
                productDetailRecoKeywordTextFrameLayout.setPadding(0, 0, 0, 0);
            } else {
                productDetailRecoKeywordTextFrameLayout.setPadding(horizontalSpacing, 0, 0, 0);
            }
            productDetailRecoKeywordTextFrameLayout.measure(
                MeasureSpec.UNSPECIFIED,
                MeasureSpec.UNSPECIFIED
            )
            remainingWidth -= productDetailRecoKeywordTextFrameLayout.measuredWidth

            if (remainingWidth >= 0){
                viewHolderLayout.addView(productDetailRecoKeywordTextFrameLayout)
            } else{
                // The full row is attached before a new one starts, and each new row gets
                // verticalSpacing as top padding.
                binding?.productDetailRecoKeywords?.addView(viewHolderLayout)
                productDetailRecoKeywordTextFrameLayout.setPadding(0, 0, 0, 0)
                remainingWidth = totalWidth - productDetailRecoKeywordTextFrameLayout.measuredWidth
                viewHolderLayout = LinearLayout(fragment);
                viewHolderLayout.layoutParams = viewHolderLayoutParams;
                viewHolderLayout.orientation = LinearLayout.HORIZONTAL;
                viewHolderLayout.setPadding(0, verticalSpacing, 0, 0)
                viewHolderLayout.addView(productDetailRecoKeywordTextFrameLayout)
            }

            productDetailRecoKeywordText.clicks().subscribe { onKeywordClick(item) }
        }
        // The last row is added here, after the loop; an empty list still adds one empty row.
        binding?.productDetailRecoKeywords?.addView(viewHolderLayout);
    }


    private fun onKeywordClick(keyword: RecoKeyword) {
        // When offline, neither the search nor the analytics event happens.
        if (!NetworkChecker.isConnected(fragment)) return

        // log
        fragment?.activityScope?.launch {
            sendLog(keyword.name)
        }
        val bundle = Bundle().apply {
            putString("que", keyword.name)
        }
        HsmoaApplication.analytics.logEvent("detail_relatequery_click", bundle)
    }


    /**
     * Opens search with the keyword as the query, tagged item_reco_query and with no extra
     * parameters; does nothing when no activity is bound.
     */
    private suspend fun sendLog(productName: String) {
        fragment?.let { SearchNavigator.openWithQuery(it, productName, "item_reco_query", emptyMap()) }
    }

}
