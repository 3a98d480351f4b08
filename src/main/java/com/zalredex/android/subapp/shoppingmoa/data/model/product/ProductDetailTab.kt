/*
 * Enumerates three product detail tabs, whose ordinals follow the order INFO, REVIEW, RECOMMEND.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product

enum class ProductDetailTab {
    INFO, REVIEW, RECOMMEND,
}
