/*
 * Decodes JSON into a nullable URL plus a nested fields object.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.image

import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import java.net.URL
import kotlinx.serialization.Serializable

/**
 * fields has no default value, so JSON that lacks it fails to decode.
 */
@Serializable
data class AWSS3UploadInfo(
    @Serializable(with = URLSerializer::class)
    val url: URL?,
    val fields: AWSS3Info
)
