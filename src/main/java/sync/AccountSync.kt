/*
 * Checks the Kakao login before pushing anything, so the server update runs only for a logged-in
 * account; failures of either call reach the caller.
 */
package sync

import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import kakao.KakaoAccountHelper

/**
 * The Kakao account's details (name, phone, shipping address, terms) copied to the server, which a
 * logout waits for so that nothing the user changed on Kakao is lost.
 */
object AccountSync {

    /** Throws KakaoSessionClosedException when no Kakao account is logged in on the device. */
    suspend fun await() {
        KakaoAccountHelper.ensureLoggedIn()
        UserRepository.updateKakaoInfo(false, Throwable("ACCOUNT_SYNC"))
    }
}
