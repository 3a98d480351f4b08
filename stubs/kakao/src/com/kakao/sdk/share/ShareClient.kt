// Stand-in for the Kakao SDK (com.kakao.sdk:v2-share is not served by Maven Central): KakaoTalk
// sharing. As the SDK does, it hands back the intent that opens KakaoTalk's sharing screen with the
// message, when KakaoTalk is installed; it talks to no Kakao server.
package com.kakao.sdk.share

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.kakao.sdk.template.model.FeedTemplate
import kakao.KakaoSdk

class SharingResult(val intent: Intent)

class ShareClient {

    fun isKakaoTalkSharingAvailable(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(KAKAOTALK_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun shareDefault(context: Context, template: FeedTemplate, callback: (sharingResult: SharingResult?, error: Throwable?) -> Unit) {
        // A plain IllegalStateException here; the real SDK reports a ClientError with cause
        // NotSupported.
        if (!isKakaoTalkSharingAvailable(context)) return callback(null, IllegalStateException("KakaoTalk not installed"))
        val uri = Uri.Builder().scheme("kakaolink").authority("send")
            .appendQueryParameter("appkey", KakaoSdk.appKey)
            .appendQueryParameter("template_json", template.toJson())
            .build()
        callback(SharingResult(Intent(Intent.ACTION_VIEW, uri).setPackage(KAKAOTALK_PACKAGE)), null)
    }

    companion object {
        const val KAKAOTALK_PACKAGE = "com.kakao.talk"

        @JvmStatic
        val instance = ShareClient()
    }
}
