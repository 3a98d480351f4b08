package com.zalredex.android.subapp.shoppingmoa.data.constant

/**
 * IDs 0–3 must stay distinct so each timer can be told apart.
 */
object TimerID {
    /**
     * @note 라이브 카운트다운 타이머 ID
     */
    const val LIVE_COUNTDOWN = 0

    /**
     * @note 블랙 토스트 타이머 ID
     */
    const val BLACK_TOAST = 1

    /**
     * @note 주문인증 요청 타이머 ID
     */
    const val ORDER_AUTH_REQUEST = 2

    /**
     * @note 주문인증 카운트 타이머 ID
     */
    const val ORDER_AUTH_COUNT = 3
}
