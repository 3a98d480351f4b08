/*
 * handleUiError suspends until the Kakao SDK's logout callback fires.
 */
package kakao

import com.kakao.sdk.user.UserApiClient
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** What the app does with the Kakao login when the server turns the Kakao account away. */
object KakaoErrorPolicy {

    /**
     * Logs the device out of Kakao (its token is dropped), so the next Kakao login may pick
     * another account; a failure to do so changes nothing.
     */
    suspend fun handleUiError() {
        // The callback's error argument is ignored and Unit is always resumed, so this never
        // throws.
        suspendCoroutine { c -> UserApiClient.instance.logout { c.resume(Unit) } }
    }
}
