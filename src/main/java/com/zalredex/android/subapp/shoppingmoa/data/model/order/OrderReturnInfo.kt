/*
 * Holds return-progress data decoded from JSON: a step index, tracking URL and shipping method.
 * When no labels are passed, the step labels are read from an app string array through
 * AppContextProvider each time an instance is built. Equality and hashing are written by hand so
 * the labels array is compared by content rather than by reference.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import java.net.URL

@Serializable
data class OrderReturnInfo(
    @SerialName("progress_index") override val progressIndex: Int? = null,
    override val progressTexts: Array<String> = AppContextProvider.context.resources.getStringArray(R.array.order_progress_return),
    @SerialName("tracking_url") @Serializable(with = URLSerializer::class) override val trackingUrl: URL? = null,
    @SerialName("shipping_method") override val shippingMethod: OrderShippingMethod?
) : OrderProgressInfo {

    // Compares progressTexts by content; shippingMethod is not part of equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OrderReturnInfo

        if (progressIndex != other.progressIndex) return false
        // Arrays compare by reference by default, so contentEquals is what lets two instances with
        // the same labels match.
        if (!progressTexts.contentEquals(other.progressTexts)) return false
        if (trackingUrl != other.trackingUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // A null index counts as 0, then each field is folded in with 31; e.g. index 2, label hash
        // h and no URL give 31*(62+h).
        var result = progressIndex ?: 0
        // contentHashCode mirrors the contentEquals check, so equal instances hash alike.
        result = 31 * result + progressTexts.contentHashCode()
        result = 31 * result + (trackingUrl?.hashCode() ?: 0)
        return result
    }
}
