/*
 * Models the footer JSON, mapping snake_case keys through SerialName, and builds it from text by
 * parsing to a JSON tree and then decoding.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.companyInfo

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MainFooter(
    @SerialName("company_info") val companyInfo: List<CompanyInfo>,
    @SerialName("company_name") val companyName: String = "",
    val notice : String = ""
) {
    companion object {
        // Returns null when the string cannot be parsed.
        fun parse(jsonString: String): MainFooter? {
            // Malformed text or a missing company_info key, which has no default, yields null
            // instead of throwing.
            return runCatching {
                JsonConverter.decode(
                    serializer(),
                    JsonConverter.parse(jsonString)
                )
            }.getOrNull()
        }
    }
}
