/*
 * Each Kakao callback API is wrapped by call into a suspend function that resumes with the value
 * or throws the error. getMe caches the user in me, and unlink clears it. getMe and
 * getShippingAddress turn failures into null, while getServiceTerms and unlink let them throw.
 */
package kakao

import com.kakao.sdk.auth.TokenManagerProvider
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.ServiceTerms
import com.kakao.sdk.user.model.ShippingAddress
import com.kakao.sdk.user.model.User
import com.zalredex.android.subapp.shoppingmoa.kakao.KakaoSessionClosedException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/** The Kakao account logged in on this device, through the Kakao SDK's user API. */
object KakaoAccountHelper {
    private var me: User? = null

    /** The account's user info (kept after the first read unless [force]); null when Kakao has none for us. */
    suspend fun getMe(force: Boolean = false): User? {
        if (!force) me?.let { return it }
        // A failure also overwrites the cache with null, so the next getMe without force fetches
        // again.
        return runCatching { call<User> { UserApiClient.instance.me(it) } }.getOrNull().also { me = it }
    }

    /** Throws [KakaoSessionClosedException] when no Kakao account is logged in. */
    suspend fun ensureLoggedIn() {
        if (TokenManagerProvider.instance.manager.getToken() == null) {
            throw KakaoSessionClosedException(IllegalStateException("no Kakao token"))
        }
    }

    /** What the server checks with Kakao for this account: the current Kakao access token ("" without one). */
    fun deviceIdentifier(): String = TokenManagerProvider.instance.manager.getToken()?.accessToken.orEmpty()

    /** The account's default shipping address (else its first), or null. */
    suspend fun getShippingAddress(): ShippingAddress? = runCatching {
        // Any error becomes null through runCatching, as does a missing list. With no default
        // address the first one is taken, and an empty list gives null.
        call { UserApiClient.instance.shippingAddresses(it) }.shippingAddresses
    }.getOrNull()?.let { list -> list.firstOrNull { it.isDefault } ?: list.firstOrNull() }

    /** The service terms of the account ([agreedOnly]: only the agreed ones; [tags]: only these). */
    suspend fun getServiceTerms(agreedOnly: Boolean, tags: List<String>?): List<ServiceTerms> =
        call { UserApiClient.instance.serviceTerms(it) }.allowedServiceTerms.orEmpty()
            .filter { (!agreedOnly || it.agreed) && (tags == null || it.tag in tags) }

    /** Disconnects the app from the Kakao account. */
    suspend fun unlink() {
        // Cleared before the request, so the cache is empty even when unlink then throws.
        me = null
        suspendCoroutine<Unit> { c -> UserApiClient.instance.unlink { e -> if (e == null) c.resume(Unit) else c.resumeWithException(e) } }
    }

    /**
     * Resumes once from the callback: a non-null value wins; otherwise the error is thrown, or an
     * IllegalStateException when Kakao gave neither.
     */
    private suspend fun <T> call(request: ((T?, Throwable?) -> Unit) -> Unit): T = suspendCoroutine { c ->
        request { value, error -> if (value != null) c.resume(value) else c.resumeWithException(error ?: IllegalStateException()) }
    }
}
