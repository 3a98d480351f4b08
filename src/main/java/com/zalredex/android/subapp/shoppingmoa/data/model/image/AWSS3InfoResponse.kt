/*
 * Decodes a JSON response holding upload details and an image URL, both read under snake_case
 * keys.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.image

import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import java.net.URL
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The nullable imageUrl accepts a JSON null, while other values are parsed by URLSerializer.
 */
@Serializable
data class AWSS3InfoResponse(
    @SerialName("upload_info")
    val uploadInfo: AWSS3UploadInfo,

    @SerialName("image_url")
    @Serializable(with = URLSerializer::class)
    val imageUrl: URL?,
)
