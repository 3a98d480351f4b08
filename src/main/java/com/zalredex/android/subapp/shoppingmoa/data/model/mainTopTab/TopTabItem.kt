/*
 * Models one top tab decoded from JSON, with snake_case keys mapped by SerialName and isBadge and
 * isTerminated defaulting to false when absent. Equality and contentChanged each compare only a
 * subset of fields.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.mainTopTab

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TopTabItem (
    val alias: String,
    @SerialName("badge_end_datetime")
    val badgeEndDatetime: BirthDay?,
    @SerialName("badge_start_datetime")
    val badgeStartDatetime: BirthDay?,
    @SerialName("end_datetime")
    val endDatetime: BirthDay,
    val id: Int,
    @SerialName("is_badge")
    val isBadge: Boolean = false,
    @SerialName("is_terminated")
    val isTerminated: Boolean = false,
    @SerialName("is_visible")
    val isVisible: Boolean,
    val priority: Int,
    val rank: Int,
    @SerialName("start_datetime")
    val startDatetime: BirthDay,
    val title: String,
    val type: String,
    val url: String,
    val version: String
) {
    /**
     * Returns true for null, otherwise true only when title, id or alias differs, so a change in
     * badge, rank or dates alone gives false.
     */
    fun contentChanged(item: TopTabItem?) : Boolean {
        return if(item == null) true
        else !(this.title == item.title && this.id == item.id && this.alias == item.alias)
    }

    /**
     * Compares id, alias, title, isBadge and rank, so items differing only in dates, url or
     * visibility are equal.
     */
    override fun equals(other: Any?): Boolean {

        return other is TopTabItem &&
                this.id == other.id &&
                this.alias == other.alias &&
                this.title == other.title &&
                this.isBadge == other.isBadge &&
                this.rank == other.rank

    }
}
