/*
 * Request reason model decoded from snake_case JSON, plus a mutable checked flag.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestReason(
    @SerialName("request_reason_key") val requestReasonKey: String,
    @SerialName("request_reason_name") val requestReasonName: String,
    @SerialName("attributable_type") val attributableType: String
) {
    /**
     * Not in the primary constructor, so equals, hashCode and copy ignore it, and it starts false.
     */
    var checked = false
}
