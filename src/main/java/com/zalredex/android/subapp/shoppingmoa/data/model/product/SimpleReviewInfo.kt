/*
 * Review summary decoded from JSON; count reads the "num" key, and missing keys default to zero.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SimpleReviewInfo(
    @SerialName("rate")
    val rate: Double = 0.0,

    @SerialName("num")
    val count: Int = 0
)
