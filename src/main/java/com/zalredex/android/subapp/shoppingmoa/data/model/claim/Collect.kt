/*
 * Holds how a claimed item is picked up: method, courier, invoice code and tracking link, each of
 * which may be absent.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.net.URL

/**
 * java.net.URL has no built-in kotlinx serializer, so the tracking link is encoded and decoded
 * through URLSerializer; every field defaults to null.
 */
@Serializable
data class Collect(
    @SerialName("collect_method")
    val collectMethod: CollectMethod? = null,
    @SerialName("collect_courier")
    val collectCourier: String? = null,
    @SerialName("collect_invoice_code")
    val collectInvoiceCode: String? = null,
    @SerialName("collect_tracking_url")
    @Serializable(URLSerializer::class) val collectTrackingUrl: URL? = null
)
