/*
 * Holds three optional strings read from the seller_collect, buyer_return_done and
 * buyer_return_later keys.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CollectMethodList(
    @SerialName("seller_collect") val sellerCollect: String? = null,
    @SerialName("buyer_return_done") val buyerReturnDone: String? = null,
    @SerialName("buyer_return_later") val buyerReturnLater: String? = null,
) {
    /**
     * Array order is fixed: index 0 is sellerCollect, 1 is buyerReturnDone, 2 is buyerReturnLater,
     * and null entries are kept.
     */
    val collectMethodLists:Array<String?> = arrayOf(sellerCollect,buyerReturnDone,buyerReturnLater)
}
