package com.zalredex.android.subapp.shoppingmoa.data.model.order

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.R

import java.net.URL

import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When absent from the payload, progressTexts is read from a string array resource through
 * the app context, so that context must exist before decoding.
 */
@Serializable
data class OrderCollectInfo(
    @SerialName("progress_index")
    override val progressIndex: Int? = null,

    override val progressTexts: Array<String> = AppContextProvider.context.resources.getStringArray(R.array.order_progress_collect),

    @SerialName("tracking_url")
    @Serializable(with = URLSerializer::class)
    override val trackingUrl: URL? = null,

    @SerialName("shipping_method")
    override val shippingMethod: OrderShippingMethod?

): OrderProgressInfo {

    // Compares array contents; shippingMethod is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OrderCollectInfo

        if (progressIndex != other.progressIndex) return false
        if (!progressTexts.contentEquals(other.progressTexts)) return false
        if (trackingUrl != other.trackingUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares, leaving out shippingMethod; a null index
        // counts as 0.
        var result = progressIndex ?: 0
        result = 31 * result + progressTexts.contentHashCode()
        result = 31 * result + (trackingUrl?.hashCode() ?: 0)
        return result
    }
}
