/*
 * Builds a one-entry list holding a fixed timeline top tab, assembled entirely from constants.
 */
@file:JvmName("TopTabItemKt")

package com.zalredex.android.subapp.shoppingmoa.data.model.mainTopTab

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

/**
 * This is a getter rather than a stored value, so each access parses the dates again and returns a
 * new mutable list.
 */
val serverlessTopItems: List<TopTabItem> get() {
    val topItemList = arrayListOf<TopTabItem>()

    val startFrom = BirthDay.parse("19700101000000")
    val endTo = BirthDay.parse("99991231000000")

    topItemList.add(
        TopTabItem(
            MainTopTabRepository.HOME_TOP_TAB_TIMELINE,
            BirthDay.parse("19700101000000"),
            BirthDay.parse("19700101000000"),
            endTo,
            -1,
            false,
            false,
            true,
            10000,
            1,
            startFrom,
            "편성표",
            "fixed",
            "string",
            "stage"
        )
    )

    return topItemList
}
