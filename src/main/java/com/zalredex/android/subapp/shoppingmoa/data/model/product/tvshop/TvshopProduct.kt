/*
 * Describes a TV-shop product as read-only data: shop and category, prices and discounts, a
 * broadcast window, status, images and review figures, plus a few mutable user-state fields.
 * Default methods compare startTime and endTime with BirthDay.now() on each call, so their results
 * change as the clock moves. Implementations must supply saleStatusByNow and pdidLayoutIsVisible.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdId
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmActionId
import com.zalredex.android.subapp.shoppingmoa.data.model.product.CardDiscount
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Category
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Product
import com.zalredex.android.subapp.shoppingmoa.data.model.product.PromotionInfo
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SimpleReviewInfo
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Tvshop

import java.net.URL

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import time.days
import time.minutes

interface TvshopProduct: Product {
    val id: TvshopProductId
    val shopProductId: Long

    val isCommerceProduct: Int
    var alarmActionId: AlarmActionId?
    var isLiked: Boolean

    val shop: Tvshop?
    val rawShop: String

    val category: Category?
    val newCategory1: String?
    val newCategory2: String?
    val newCategory3: String?
    val rawCategory: String

    val name: String
    val programName: String

    val originalPrice: Int
    val price: Int
    val promotionInfo: PromotionInfo?
    val cardDiscounts: List<CardDiscount>
    val isFreeShipping: Boolean

    val startTime: BirthDay
    val endTime: BirthDay

    val liveInfo: LiveInfo?

    val saleStatus: SaleStatus
    val exposureStatus: ExposureStatus
    val url: URL?

    val imageUrls: List<URL?>
    val wideImageUrls: List<URL?>

    val htmlContent: String

    val shouldOpenInapp: Boolean

    // 광고 정보
    val adId: MoaAdId?

    val interestNum: Int
    val reviewInfo: SimpleReviewInfo?

    val isMain: Boolean
    val sameTimeProducts: List<SameTimeProduct>

    val reviewTotalCount: Int
    val reviewAvgSatisfaction: Float

    val chartRankInfo: String?

    var pdidPushId: String?
    var pdidPushLayoutAbtest: String?

    fun pdidLayoutIsVisible(): Boolean

    /**
     * LIVE includes both bounds, so a now equal to startTime or endTime falls to the else branch.
     * now() is read twice, so a call made right at a boundary can compare two slightly different
     * instants.
     */
    fun liveStatusByNow(): LiveStatus {
        return when {
            BirthDay.now() < startTime -> LiveStatus.FUTURE
            BirthDay.now() > endTime -> LiveStatus.PAST
            else -> LiveStatus.LIVE
        }
    }

    fun saleStatusByNow(): SaleStatus

    fun calculateRemainingTimeUntilStart(): String {
        // Once the start has passed, the gap is clamped to zero. A gap of one day or more gets the
        // format with a day part, so 25 hours uses the day format and 23 hours does not.
        val elapsedTime = startTime.minus(BirthDay.now()).coerceAtLeast(minutes(0))
        return if (elapsedTime >= days(1)) {
            elapsedTime.format(R.string.date_format_day_hh_mm_ss) 
        } else {
            elapsedTime.format(R.string.date_format_hh_mm_ss)
        }
    }

    fun calculateRemainingTimeUntilEnd(): String {
        // The gap is clamped the same way, but it is always formatted without days, even when it
        // is longer than a day.
        val elapsedTime = endTime.minus(BirthDay.now()).coerceAtLeast(minutes(0))
        return elapsedTime.format(R.string.date_format_hh_mm_ss)
    }

    fun pastSixMonthByNow(): Boolean {
        // Six months is taken as 180 days, and the test is strict, so exactly 180 whole days since
        // endTime still returns false.
        val sixMonthDays = 30 * 6
        val elapsedTime = BirthDay.now().minus(endTime) // 현재 시간에서 방송 종료 시간 차이
        return elapsedTime.days > sixMonthDays
    }

    /**
     * The from argument is unused here, and the default returns url regardless.
     */
    fun getUrl(from: String): URL? {
        return url
    }

    /**
     * Null when the list is empty or its first entry is null.
     */
    val imageUrl: URL?
        get() = imageUrls.getOrNull(0)

    val wideImageUrl: URL?
        get() = wideImageUrls.getOrNull(0)
}
