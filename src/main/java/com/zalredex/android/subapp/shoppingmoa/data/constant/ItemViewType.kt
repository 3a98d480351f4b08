/*
 * String identifiers for two item view types: a link and a live start.
 */
package com.zalredex.android.subapp.shoppingmoa.data.constant

object ItemViewType {
    const val URL = "url" // 링크
    const val START_LIVE = "start_live" // 라이브 시작
}
