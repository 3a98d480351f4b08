/*
 * An exception with a fixed Korean message wraps the cause when the Kakao session is closed.
 */
package com.zalredex.android.subapp.shoppingmoa.kakao

class KakaoSessionClosedException(cause: Throwable) : Exception("카카오 세션이 닫힌 상태입니다.", cause)
