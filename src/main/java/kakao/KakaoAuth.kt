/*
 * Every call is delegated to KakaoAccountHelper. getUser always bypasses its cache with force =
 * true, and getAccessToken returns an empty string when no token is stored.
 */
package kakao

import com.kakao.sdk.user.model.User
import com.zalredex.android.subapp.shoppingmoa.kakao.KakaoSessionClosedException

/** The Kakao login of this device: its user and access token. */
object KakaoAuth {
    suspend fun getUser(): User? = KakaoAccountHelper.getMe(force = true)

    /** Makes sure the token is usable; a closed session throws [KakaoSessionClosedException]. */
    suspend fun refreshToken() = KakaoAccountHelper.ensureLoggedIn()

    fun getAccessToken(): String = KakaoAccountHelper.deviceIdentifier()
}
