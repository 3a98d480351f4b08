/*
 * Lists three states, PAST, LIVE and FUTURE, with no members.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop

enum class LiveStatus {
    PAST,
    LIVE,
    FUTURE
}
