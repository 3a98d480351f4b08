/*
 * Models an order's parcel delivery progress read from JSON: the progress index, a tracking URL
 * parsed by URLSerializer, and the shipping method. The step labels default to a string array
 * loaded from app resources through AppContextProvider, so that context must be ready before an
 * instance is built. equals and hashCode are overridden as a pair so that they agree.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.net.URL

/**
 * 주문의 택배 발송 진행 정보.
 *
 * equals/hashCode 는 배열 내용을 비교하며 [shippingMethod] 는 비교하지 않음.
 */
@Serializable
data class OrderDeliveryInfo(
    @SerialName("progress_index")
    override val progressIndex: Int? = null,
    override val progressTexts: Array<String> = AppContextProvider.context
        .resources.getStringArray(R.array.order_progress_delivery),
    @SerialName("tracking_url")
    @Serializable(with = URLSerializer::class)
    override val trackingUrl: URL? = null,
    @SerialName("shipping_method")
    override val shippingMethod: OrderShippingMethod?
) : OrderProgressInfo {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OrderDeliveryInfo

        if (progressIndex != other.progressIndex) return false
        // contentEquals is needed because an Array's own equals compares references, so two
        // instances holding the same labels loaded separately would otherwise be unequal.
        if (!progressTexts.contentEquals(other.progressTexts)) return false
        if (trackingUrl != other.trackingUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // A null index contributes 0. Each later field is folded in as 31 * result + hash, over
        // the same fields equals checks, so equal objects always get equal hashes.
        var result = progressIndex ?: 0
        result = 31 * result + progressTexts.contentHashCode()
        result = 31 * result + (trackingUrl?.hashCode() ?: 0)
        return result
    }
}
