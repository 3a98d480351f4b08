/*
 * Stand-in for the Kakao SDK (not served by a public registry): only the members the app calls.
 * It talks to no Kakao server.
 */
package kakao

import android.content.Context

/** The SDK's entry point: the app hands it its native app key at start. */
object KakaoSdk {
    var appKey: String? = null
        private set

    /**
     * Ignores context, keeping only appKey.
     */
    @JvmStatic
    fun init(context: Context, appKey: String) {
        this.appKey = appKey
    }
}
