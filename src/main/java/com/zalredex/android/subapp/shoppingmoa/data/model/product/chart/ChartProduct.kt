/*
 * Holds one ranked chart entry decoded with kotlinx.serialization, where SerialName maps
 * snake_case keys onto the properties. liveStatusByNow classifies the entry against the current
 * time using its start and end BirthDay values.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.chart

import com.zalredex.android.subapp.shoppingmoa.data.model.product.PromotionInfo
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Tvshop
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.ExposureStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.LiveStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

/**
 * Only shop has a default, so under default decoding settings its key alone may be missing from
 * the input.
 */
@Serializable
data class ChartProduct(
    val category1: String,
    val category2: String,

    @SerialName("end_datetime")
    val endDatetime: BirthDay,

    @SerialName("exposure_status")
    val exposureStatus: ExposureStatus,

    @SerialName("id")
    val id: TvshopProductId,

    @SerialName("image_list")
    val images: List<String>,

    val live: Live?,

    @SerialName("name")
    val name: String,

    @SerialName("original_price")
    val originalPrice: Int,

    val price: Int,

    @SerialName("product_id")
    val productId: ChartProductId,

    val promotion: PromotionInfo?,

    val rank: Int,

    @SerialName("sale_status")
    val saleStatus: SaleStatus,

    val shop: Tvshop? = null,

    @SerialName("start_datetime")
    val startDatetime: BirthDay,

    @SerialName("update_datetime")
    val updateDatetime: Long,
) {
    /**
     * Both comparisons are strict, so a time equal to startDatetime or endDatetime falls to LIVE,
     * making the broadcast window inclusive at both ends.
     */
    fun liveStatusByNow(): LiveStatus {
        return when {
            BirthDay.now() < startDatetime ->
                LiveStatus.FUTURE
            // BirthDay.now() is read again here rather than reused, so this check uses a slightly
            // later clock reading than the one above.
            BirthDay.now() > endDatetime ->
                LiveStatus.PAST
            else ->
                LiveStatus.LIVE
        }
    }
}
