/*
 * Models a seller store decoded with kotlinx.serialization, where only the name is required.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.seller

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Image or description keys missing from the input decode as null.
 */
@Serializable
data class SellerStore(
    val name: String,
    @SerialName("profile_image")
    val profileImage: String? = null,
    @SerialName("main_image")
    val mainImage: String? = null,
    val description: String? = null,
)
