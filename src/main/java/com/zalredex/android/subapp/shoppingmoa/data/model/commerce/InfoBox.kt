/*
 * Holds an optional title and value pair, each null when missing from the serialized data.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.commerce

import kotlinx.serialization.Serializable

@Serializable
data class InfoBox(
    val title: String? = null,
    val value: String? = null,
)
