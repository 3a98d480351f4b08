/*
 * Holds a message, its type and two integers from expose_time and count_num; every field is
 * required.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductToast(
        val msg: String,
        @SerialName("expose_time") val exposeTime: Int,
        @SerialName("count_num") val countNum: Int,
        val type: String,
)
