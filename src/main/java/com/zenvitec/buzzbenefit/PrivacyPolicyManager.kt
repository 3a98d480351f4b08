/*
 * Wraps a consent use case to grant, check and revoke privacy-policy consent, offering suspend
 * functions plus callback variants for Java callers. The callback variants run the suspend call on
 * the IO dispatcher and hand a (value, error) pair to the callback on the main thread. Revoking
 * also checks the host package name and resets the auth session only when the status update
 * succeeds.
 */
package com.zenvitec.buzzbenefit

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

class PrivacyPolicyManager
    @Inject
    constructor(
        private val privacyPolicyGrantUseCase: PrivacyPolicyGrantUseCase,
    ) {
        suspend fun grantConsent(): kotlin.Result<Unit> {
            return privacyPolicyGrantUseCase.updateAcceptedStatus(true)
        }

        @Deprecated(
            "Use grantConsent instead",
            ReplaceWith("grantConsent"),
        )
        fun grantConsentAsyncForJava(callback: (Pair<Void?, Throwable?>) -> Unit) {
            CoroutineScope(Dispatchers.IO).launch {
                val result = grantConsent()
                withContext(Dispatchers.Main) {
                    // The first element is always null, so callers learn the outcome only from
                    // whether the second element holds an exception.
                    callback(Pair(null, result.exceptionOrNull()))
                }
            }
        }

        suspend fun isConsentGranted(): kotlin.Result<Boolean> {
            return privacyPolicyGrantUseCase.isAccepted()
        }

        @Deprecated(
            "Use isConsentGranted instead",
            ReplaceWith("isConsentGranted"),
        )
        fun isConsentGrantedAsyncForJava(callback: (Pair<Boolean?, Throwable?>) -> Unit) {
            CoroutineScope(Dispatchers.IO).launch {
                val result = isConsentGranted()
                withContext(Dispatchers.Main) {
                    // Success gives (accepted, null) and failure gives (null, exception).
                    callback(Pair(result.getOrNull(), result.exceptionOrNull()))
                }
            }
        }

        suspend fun revokeConsent(): kotlin.Result<Unit> {
            val applicationId = BuzzAdBenefitBase.getInstance().core.applicationContext.packageName
            // Revoking consent is only allowed for apps under the com.zenvitec package
            if (!applicationId.startsWith("com.zenvitec")) {
                // The refusal comes back as a failed Result instead of a thrown exception, and the
                // use case is never called.
                return kotlin.Result.failure(IllegalStateException("This feature is not available for this app"))
            }
            val result = privacyPolicyGrantUseCase.updateAcceptedStatus(false)
            // A failed update leaves the current session untouched.
            if (result.isSuccess) {
                BuzzAdBenefitBase.getInstance().core.authManager.resetSession()
            }
            return result
        }
    }
