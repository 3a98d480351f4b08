/*
 * Lets the host turn the pager's swiping off and on again for a tab whose content is a web page.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.topTab

/** A home top tab that shows a web page: its web view turns the pager's swiping off while the page is dragged. */
interface WebViewFragment {
    fun setViewPager(enabled: Boolean)
}
