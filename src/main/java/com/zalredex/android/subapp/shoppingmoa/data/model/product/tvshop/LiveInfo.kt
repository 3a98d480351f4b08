/*
 * Holds a video URI and two number strings read from the JSON keys video, call and ars; any
 * missing key gives null or an empty string.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop

import com.zalredex.android.subapp.shoppingmoa.util.serialization.URISerializer
import java.net.URI
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LiveInfo(
        @SerialName("video") @Serializable(with = URISerializer::class) val videoUri: URI? = null,
        @SerialName("call") val callNumber: String = "",
        @SerialName("ars") val arsNumber: String = "",
)
