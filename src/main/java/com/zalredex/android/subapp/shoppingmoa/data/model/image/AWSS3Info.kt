/*
 * Holds S3 POST form fields decoded by kotlinx.serialization; the JSON name AWSAccessKeyId maps to
 * awsAccessKeyId.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.image

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AWSS3Info(
    val key: String,
    @SerialName("AWSAccessKeyId") val awsAccessKeyId: String,
    val policy: String,
    val signature: String,
    val acl: String
)
