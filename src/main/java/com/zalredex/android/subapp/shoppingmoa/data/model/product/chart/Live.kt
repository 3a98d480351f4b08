/*
 * Serializable holder of three strings, where a missing video decodes as null.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.chart

import kotlinx.serialization.Serializable

@Serializable
data class Live(
    val ars: String,
    val call: String,
    val video: String? = null
)
