/*
 * Serializable string key with an integer count; OrderStatusSummary holds two lists of these.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage

import kotlinx.serialization.Serializable

@Serializable
data class OrderCountItem(val key: String, val value: Int)
