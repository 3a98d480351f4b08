/*
 * Holds three category strings, all required when decoded by kotlinx.serialization.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.brand

import kotlinx.serialization.Serializable

@Serializable
data class BrandCategoryInfo(
    val category1: String,
    val category2: String,
    val category3: String,
)
