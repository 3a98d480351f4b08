/*
 * Thin domain-layer pass-through that reads and writes the privacy policy acceptance flag via
 * PrivacyPolicyRepository, returning the repository's Result unchanged so callers handle any
 * failure themselves.
 */
package com.zenvitec.buzzad.benefit.privacy.domain.usecase

import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository
import javax.inject.Inject

class PrivacyPolicyGrantUseCase @Inject constructor(
    private val privacyPolicyRepository: PrivacyPolicyRepository,
) {
    suspend fun isAccepted(): Result<Boolean> {
        return privacyPolicyRepository.isAccepted()
    }

    suspend fun updateAcceptedStatus(accepted: Boolean): Result<Unit> {
        return privacyPolicyRepository.updateAcceptedStatus(accepted)
    }
}
