package com.zalredex.android.subapp.shoppingmoa.kakao

import android.content.Intent

/** The Kakao SDK's part in activity results. */
object KakaoHelper {

    /**
     * Whether the result belongs to the Kakao SDK's own login screen (then it is the SDK's to
     * handle). The SDK used here (stubs/kakao) logs in without a screen of its own, so none is.
     */
    @JvmStatic
    fun handleKakaoActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
}
