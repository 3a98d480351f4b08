package com.zalredex.android.subapp.shoppingmoa.data.constant

/**
 * Values name where a search started. PLACEHOLDER_TIMELINE is two names joined by a comma, so
 * splitting on commas yields navigation_placeholder and timeline.
 */
object SearchFrom {
    /**
     * @note 앱에서 검색창의 placeholder query 선택 검색
     */
    const val PLACEHOLDER = "navigation_placeholder"

    /**
     * @note 앱에서 타임라인의 hot, realtime 키워드 선택 검색
     */
    const val TIMELINE_HOT = "timeline_hot"
    const val TIMELINE_REALTIME = "timeline_realtime"

    /**
     * @note 검색창에 검색어 직접 입력
     */
    const val TYPING = "navigation_query"

    /**
     * @note 검색창에 자동완성 검색어 선택
     */
    const val AUTOCOMPLETE = "navigation_autoquery"

    /**
     * @note 아이템 추천 검색어로부터 검색
     */
    const val ITEM_RECO_QUERY = "item_reco_query"

    /**
     * @note 웹 혹은 PUSH 등 외부에서 키워드 검색
     */
    const val REFERRER = "referrer"

    /**
     * @note 마케팅 캠페인에 대한 검색
     */
    const val MARKETING = "marketing"

    /**
     * @note 타임라인의 placeholder 검색
     */
    const val PLACEHOLDER_TIMELINE = "navigation_placeholder,timeline"
}
