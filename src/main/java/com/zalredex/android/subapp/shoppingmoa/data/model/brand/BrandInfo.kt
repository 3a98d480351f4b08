/*
 * Holds brand details for kotlinx.serialization, mapping snake_case serial names onto properties
 * and nesting a list of BrandKeyword.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.brand

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only backgroundImg may be left out of the input; it then defaults to null.
 */
@Serializable
data class BrandInfo(
    @SerialName("brand_name")
    val brandName: String,
    val description: String,
    @SerialName("like_count")
    val likeCount: Int,
    val keywords: List<BrandKeyword>,
    @SerialName("logo_img")
    val logoImg: String,
    @SerialName("background_img")
    val backgroundImg: String? = null,
)
