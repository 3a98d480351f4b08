/*
 * Maps a JSON object with last_id and last_token through kotlinx.serialization; neither key has a
 * default, though each may hold null.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CursorInfo(
    @SerialName("last_id") val lastId: Int?,
    @SerialName("last_token") val lastToken: String?
)
