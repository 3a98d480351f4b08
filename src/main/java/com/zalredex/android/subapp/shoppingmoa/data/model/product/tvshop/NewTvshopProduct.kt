/*
 * Holds one TV-shopping product as decoded from JSON, with each JSON key mapped to a property
 * through its serial name. Every property has a default, so a payload that leaves out keys still
 * decodes. Identity rests on the product id alone. Shop and category labels are derived lazily.
 * The sale status shown to callers can change depending on whether the broadcast is live at the
 * moment of the call.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop

import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdId
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmActionId
import com.zalredex.android.subapp.shoppingmoa.data.model.product.CardDiscount
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Category
import com.zalredex.android.subapp.shoppingmoa.data.model.product.PromotionInfo
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SimpleReviewInfo
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Tvshop
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import java.net.URL

/**
 * Missing keys fall back to placeholder values, such as id -1 and a 1970-01-01 start and end. The
 * mutable alarm, like and push fields can change after decoding without affecting equality or
 * hashing, because both use only the id.
 */
@Serializable
data class NewTvshopProduct(
    @SerialName("id") override val id: TvshopProductId = TvshopProductId(-1),
    @SerialName("product_id") override val shopProductId: Long = 0,
    @SerialName("is_commerce_product") override val isCommerceProduct: Int = 0,
    @SerialName("alarm_action_id") override var alarmActionId: AlarmActionId? = null,
    @SerialName("is_like") override var isLiked: Boolean = false,
    @SerialName("shop") override val shop: Tvshop? = null,
    @SerialName("category1") override val category: Category? = null,
    @SerialName("new_category1") override val newCategory1: String? = null,
    @SerialName("new_category2") override val newCategory2: String? = null,
    @SerialName("new_category3") override val newCategory3: String? = null,
    @SerialName("name") override val name: String = "",
    @SerialName("program_name") override val programName: String = "",
    @SerialName("original_price") override val originalPrice: Int = 0,
    @SerialName("price") override val price: Int = 0,
    @SerialName("promotion") override val promotionInfo: PromotionInfo? = null,
    @SerialName("card_list") override val cardDiscounts: List<CardDiscount> = emptyList(),
    @SerialName("is_free_shipping") override val isFreeShipping: Boolean = false,
    @SerialName("start_datetime") override val startTime: BirthDay = BirthDay(1970, 1, 1),
    @SerialName("end_datetime") override val endTime: BirthDay = BirthDay(1970, 1, 1),
    @SerialName("live") override val liveInfo: LiveInfo? = null,
    @SerialName("sale_status") override val saleStatus: SaleStatus = SaleStatus.SALE,
    @SerialName("exposure_status") override val exposureStatus: ExposureStatus = ExposureStatus.ON,
    @Serializable(with = URLSerializer::class) @SerialName("url") override val url: URL? = null,
    @SerialName("image_list") override val imageUrls: List<@Serializable(with = URLSerializer::class) URL?> = emptyList(),
    @SerialName("wide_image_list") override val wideImageUrls: List<@Serializable(with = URLSerializer::class) URL?> = emptyList(),
    @SerialName("html_content") override val htmlContent: String = "",
    @SerialName("is_open_inapp") override val shouldOpenInapp: Boolean = false,
    @SerialName("ad_item_id") override val adId: MoaAdId = MoaAdId.Empty,
    @SerialName("interest_num") override val interestNum: Int = 0,
    @SerialName("review") override val reviewInfo: SimpleReviewInfo? = null,
    @SerialName("rep") override val isMain: Boolean = true,
    @SerialName("sametime") override val sameTimeProducts: List<SameTimeProduct> = emptyList(),
    @SerialName("review_total_count") override val reviewTotalCount: Int = 0,
    @SerialName("review_avg_satisfaction") override val reviewAvgSatisfaction: Float = 0f,
    @SerialName("chart_rank_info") override val chartRankInfo: String? = null,
    @SerialName("pdid_push_id") override var pdidPushId: String? = "",
    @SerialName("pdid_push_layout_abtest") override var pdidPushLayoutAbtest: String? = "b",
): TvshopProduct {

    // Computed once, on first access, from the immutable shop. It becomes an empty string when no
    // shop was decoded.
    override val rawShop: String by lazy { shop?.rawName ?: "" }

    // Uses the category's Korean name, computed once. It becomes an empty string when the category
    // is null.
    override val rawCategory: String by lazy { category?.nameKorean ?: "" }

    override fun equals(other: Any?): Boolean {
        // Any TvshopProduct with the same id counts as equal, even if it has a different
        // implementing class or different field values.
        return (other is TvshopProduct) && id == other.id
    }

    override fun hashCode(): Int {
        // Matches equals by hashing only the id, so the object's position in hash-based
        // collections stays stable while its var fields change.
        return id.hashCode()
    }

    companion object {
        /**
         * Exposes parseJson as a static method to Java callers. The input string is parsed into a
         * JSON tree first and then decoded with this class's generated serializer.
         */
        @JvmStatic
        fun parseJson(jsonString: String): TvshopProduct = JsonConverter.decode(serializer(), JsonConverter.parse(jsonString))
    }

    // Returns false only when the value is exactly "a". A null value or the default "b" makes the
    // layout visible.
    override fun pdidLayoutIsVisible() = pdidPushLayoutAbtest != "a"

    override fun saleStatusByNow(): SaleStatus {
        // A product stored as SALE_ON_LIVE reports SALE while liveStatusByNow() returns LIVE. When
        // it is not live, it keeps SALE_ON_LIVE. Every other stored status is returned unchanged.
        return (if (saleStatus == SaleStatus.SALE_ON_LIVE && liveStatusByNow() == LiveStatus.LIVE) SaleStatus.SALE else saleStatus)
    }
}
