package com.zalredex.android.subapp.shoppingmoa.activity.main.topTab

import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import toptab.TopTabFragment

/** The page of a web top tab: its web view hands horizontal swipes to the home pager or keeps them. */
class WebViewFragment : TopTabFragment() {

    /** [enabled] lets the home pager take swipes again; false keeps them for the page. */
    fun setViewPager(enabled: Boolean) {
        ((activity as? MainActivity)?.binding?.mainHomeLayout?.pager as? MainTopTabViewPager)?.setPagingEnabled(enabled)
    }
}
