/*
 * Serializable paging data; the JSON field cursor fills cursorInfo, and a missing total decodes as
 * 0.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PageInfo(@SerialName("cursor") val cursorInfo: CursorInfo, val total: Int = 0)
