/*
 * Holds the redelivery progress of an order, decoded by kotlinx.serialization from snake_case JSON
 * keys into the OrderProgressInfo shape. Missing fields fall back to defaults: null for the index
 * and URL, and a string-array resource for the progress texts. The URL field is decoded through
 * URLSerializer. Equality and hashing are written by hand so the array is handled by content, and
 * the two must list the same fields.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import java.net.URL

/**
 * When the JSON omits progressTexts, the default is read from app resources at construction time,
 * so the app context must be set before decoding.
 */
@Serializable
data class OrderRedeliveryInfo(
    @SerialName("progress_index")
    override val progressIndex: Int? = null,
    override val progressTexts: Array<String> = AppContextProvider.context.resources.getStringArray(R.array.order_progress_redelivery),
    @SerialName("tracking_url")
    @Serializable(with = URLSerializer::class)
    override val trackingUrl: URL? = null,
    @SerialName("redelivery_status")
    val redeliveryStatus: OrderStatusInfo?,
    @SerialName("redelivery_status_info")
    val redeliveryStatusInfo: OrderStatusInfo?,
    @SerialName("shipping_method")
    override val shippingMethod: OrderShippingMethod?
) : OrderProgressInfo {

    // progressTexts is compared by content, not by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null, since other?.javaClass is then null, and also rejects subclasses or other
        // OrderProgressInfo types.
        if (javaClass != other?.javaClass) return false

        other as OrderRedeliveryInfo

        if (progressIndex != other.progressIndex) return false
        if (trackingUrl != other.trackingUrl) return false
        if (redeliveryStatus != other.redeliveryStatus) return false
        if (redeliveryStatusInfo != other.redeliveryStatusInfo) return false
        if (shippingMethod != other.shippingMethod) return false
        if (!progressTexts.contentEquals(other.progressTexts)) return false

        return true
    }

    /**
     * Hashes the same six fields as equals, so equal objects hash alike. Example: every nullable
     * field null and an empty array gives 31 * 0 + 1 = 1, since an empty array's content hash is
     * 1.
     */
    override fun hashCode(): Int {
        // A null index hashes like index 0, but equals still tells them apart.
        var result = progressIndex ?: 0
        result = 31 * result + (trackingUrl?.hashCode() ?: 0)
        result = 31 * result + (redeliveryStatus?.hashCode() ?: 0)
        result = 31 * result + (redeliveryStatusInfo?.hashCode() ?: 0)
        result = 31 * result + (shippingMethod?.hashCode() ?: 0)
        result = 31 * result + progressTexts.contentHashCode()
        return result
    }
}
