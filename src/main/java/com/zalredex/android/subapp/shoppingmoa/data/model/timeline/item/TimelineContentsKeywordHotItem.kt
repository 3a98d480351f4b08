/*
 * Hot-keyword card whose parsing is entirely the shared keyword setup, plus an isOpen flag that
 * starts true.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

import org.json.JSONObject

/**
 * 핫키워드.
 */
class TimelineContentsKeywordHotItem : TimelineContentsKeywordItem() {

    var isOpen: Boolean = true

    /**
     * Kotlin names the property's setter setOpen, so this adds a distinct setIsOpen.
     */
    fun setIsOpen(isOpen: Boolean) {
        this.isOpen = isOpen
    }

    override val type: Int
        get() = 13

    companion object {

        fun fromJson(o: JSONObject): TimelineContentsKeywordHotItem {
            val item = TimelineContentsKeywordHotItem()
            TimelineContentsKeywordItem.initCommon(o, item)
            return item
        }
    }
}
