/*
 * Contract pairing a list of OrderPreviewItem results with a total and PageInfo.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage

interface StatusSummary {
    val total: Int
    val pageInfo: PageInfo
    val results: List<OrderPreviewItem>
}
