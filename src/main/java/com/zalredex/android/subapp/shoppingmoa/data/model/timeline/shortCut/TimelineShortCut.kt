/*
 * Holds one timeline shortcut decoded by kotlinx.serialization, mapping snake_case JSON keys to
 * properties through @SerialName and typing every datetime as BirthDay.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.shortCut

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

/**
 * A missing is_badge or is_terminated key decodes as false. The badge datetimes and img_url may be
 * null, while start_datetime and end_datetime are required. Two shortcuts that differ only in url,
 * type, version, visibility or datetimes still compare equal.
 */
@Serializable
data class TimelineShortCut(
    val alias: String,
    @SerialName("badge_end_datetime") val badgeEndDatetime: BirthDay?,
    @SerialName("badge_start_datetime") val badgeStartDatetime: BirthDay?,
    @SerialName("end_datetime") val endDatetime: BirthDay,
    val id: Int,
    @SerialName("is_badge") val isBadge: Boolean = false,
    @SerialName("is_terminated") val isTerminated: Boolean = false,
    @SerialName("is_visible") val isVisible: Boolean,
    val priority: Int,
    val rank: Int,
    @SerialName("start_datetime") val startDatetime: BirthDay,
    val title: String,
    val type: String,
    val url: String,
    @SerialName("img_url") val imgUrl: String?,
    val version: String,
) {
    // Equality considers only id, alias, title, isBadge and rank.
    override fun equals(other: Any?): Boolean =
        other is TimelineShortCut && id == other.id && alias == other.alias && title == other.title
                && isBadge == other.isBadge && rank == other.rank
}
