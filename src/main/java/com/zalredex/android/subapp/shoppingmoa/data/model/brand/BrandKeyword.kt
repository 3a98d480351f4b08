/*
 * Holds one typed keyword, the element of BrandInfo.keywords; both fields are required.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.brand

import kotlinx.serialization.Serializable

@Serializable
data class BrandKeyword(
    val type: String,
    val keyword: String,
)
