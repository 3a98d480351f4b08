/*
 * Lets a TvshopProduct travel through Bundle and Intent extras as a JSON string. Writing copies
 * each property into a NewTvshopProduct, trims very large HTML and encodes the result. Reading
 * decodes the string back into a NewTvshopProduct, so whatever comes out is always that concrete
 * type, whichever implementation went in.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop

import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdId
import android.content.Intent
import android.os.Bundle

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter

import kotlinx.serialization.json.Json

import report.ErrorReporter

/**
 * A missing key returns null before any parsing, and malformed JSON also ends as null.
 */
fun Bundle.getTvshopProduct(key: String): TvshopProduct? {
    return deserialize(getString(key) ?: return null)
}
fun Intent.getTvshopProductExtra(name: String): TvshopProduct? {
    return deserialize(getStringExtra(name) ?: return null)
}
fun Intent.putExtra(name: String, tvshopProduct: TvshopProduct) {
    putExtra(name, serialize(tvshopProduct))
}
fun Bundle.putTvshopProduct(key: String, tvshopProduct: TvshopProduct) {
    putString(key, serialize(tvshopProduct))
}

/**
 * Any failure while parsing or decoding is handed to ErrorReporter and turned into null instead of
 * propagating.
 */
private fun deserialize(string: String): TvshopProduct? {
    return runCatching { JsonConverter.decode(NewTvshopProduct.serializer(), JsonConverter.toJsonElement(string)) }
        .onFailure(ErrorReporter::report).getOrNull()
}

private fun serialize(product: TvshopProduct): String {
    // Oversized HTML is cut at the first tag start after 100 KB
    val htmlContent = if (product.htmlContent.length < 1024 * 100) {
        product.htmlContent
    } else {
        // Length counts chars, not bytes. For example, a 150,000-char string whose next '<' is at
        // 102,410 keeps chars 0 to 102,409. If no '<' follows index 102,400, the whole string is
        // kept.
        product.htmlContent.substring(0 until (product.htmlContent.indexOf("<", startIndex = 1024 * 100).takeIf { it >= 0 } ?: product.htmlContent.length))
    }

    // A null adId is stored as MoaAdId.Empty, so after a round trip the product carries Empty
    // rather than null.
    val result = NewTvshopProduct(
        id = product.id,
        shopProductId = product.shopProductId,
        isCommerceProduct = product.isCommerceProduct,
        alarmActionId = product.alarmActionId,
        isLiked = product.isLiked,
        shop = product.shop,
        category = product.category,
        newCategory1 = product.newCategory1,
        newCategory2 = product.newCategory2,
        newCategory3 = product.newCategory3,
        name = product.name,
        programName = product.programName,
        originalPrice = product.originalPrice,
        price = product.price,
        promotionInfo = product.promotionInfo,
        cardDiscounts = product.cardDiscounts,
        isFreeShipping = product.isFreeShipping,
        startTime = product.startTime,
        endTime = product.endTime,
        liveInfo = product.liveInfo,
        saleStatus = product.saleStatus,
        exposureStatus = product.exposureStatus,
        url = product.url,
        imageUrls = product.imageUrls,
        wideImageUrls = product.wideImageUrls,
        htmlContent = htmlContent,
        shouldOpenInapp = product.shouldOpenInapp,
        adId = product.adId ?: MoaAdId.Empty,
        interestNum = product.interestNum,
        reviewInfo = product.reviewInfo,
        isMain = product.isMain,
        sameTimeProducts = product.sameTimeProducts,
        reviewTotalCount = product.reviewTotalCount,
        reviewAvgSatisfaction = product.reviewAvgSatisfaction,
        chartRankInfo = product.chartRankInfo,
        pdidPushId = product.pdidPushId,
        pdidPushLayoutAbtest = product.pdidPushLayoutAbtest
    )
    // Encoding uses the default Json instance while decoding goes through JsonConverter, so a
    // setting changed on one side must be checked against the other.
    return Json.encodeToString(NewTvshopProduct.serializer(), result)
}
