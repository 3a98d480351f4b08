/*
 * Defines the closed set of change events a timeline list can emit: single-item updates, inserts,
 * deletes, the initial load, scroll-only moves and full list replacement. Each event carries only
 * the positions or lists a consumer needs to apply that change. toString reports list sizes rather
 * than contents, which keeps logs short.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline

import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineLiveItem

sealed interface TimelineDataChangeEvent {
    /**
     * Open so that LiveItemChange can extend it. A handler that matches ItemChange therefore also
     * receives live-item updates, with the position set by the subclass constructor.
     */
    open class ItemChange(@JvmField val position: Int): TimelineDataChangeEvent {
        override fun toString(): String {
            return "position: $position"
        }
    }
    class ItemInsert(@JvmField val positionInserted: Int, @JvmField val insertedList: List<TimelineItem>): TimelineDataChangeEvent {
        override fun toString(): String {
            return "positionInserted: $positionInserted, insertedList size: ${insertedList.size}"
        }
    }
    class ItemDelete(@JvmField val positionDeleted: Int): TimelineDataChangeEvent {
        override fun toString(): String {
            return "positionDeleted: $positionDeleted"
        }
    }

    class InitialItem(@JvmField val currentList: List<TimelineItem>, @JvmField val scrollPosition: Int): TimelineDataChangeEvent {
        override fun toString(): String {
            return "currentList size: ${currentList.size}, scrollPosition: $scrollPosition"
        }
    }

    class ScrollChange(@JvmField val scrollPosition: Int): TimelineDataChangeEvent {
        override fun toString(): String {
            return "scrollPosition: $scrollPosition"
        }
    }

    /**
     * The position goes to the ItemChange constructor, but this toString prints only the live
     * item, not the position.
     */
    class LiveItemChange(@JvmField val liveItem: TimelineLiveItem, position: Int): ItemChange(position) {
        override fun toString(): String {
            return "liveItem: $liveItem"
        }
    }

    /**
     * Replaces the whole list and gives a scroll position to restore. It differs from InitialItem
     * only by its type, which lets consumers tell a reload apart from the first load.
     */
    class ItemSetChange(@JvmField val newList: List<TimelineItem>, @JvmField val scrollPosition: Int): TimelineDataChangeEvent {
        override fun toString(): String {
            return "newList size: ${newList.size}, scrollPosition: $scrollPosition"
        }
    }
}
