/*
 * Holds one product entry decoded from snake_case JSON keys. failureMessage carries the failure
 * text, and mainImage is nullable and decoded through URLSerializer.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer

import java.net.URL

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClaimExchangeFailProduct (
    val id: Int,
    @SerialName("product_id") val productId: Int,
    @SerialName("store_name") val storeName: String,
    @SerialName("seller_name") val sellerName: String,
    @SerialName("product_name") val productName: String,
    @SerialName("main_image") @Serializable(with = URLSerializer::class) val mainImage: URL?,
    @SerialName("failure_message") val failureMessage: String,
)
