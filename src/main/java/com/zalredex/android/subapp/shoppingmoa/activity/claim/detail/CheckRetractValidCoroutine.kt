/*
 * Adapts a repository retract check into a suspend function value that receives a scope and
 * returns a Boolean.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.detail

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.ClaimDetailRepository
import kotlinx.coroutines.CoroutineScope

class CheckRetractValidCoroutine(
    private val action: ClaimAction,
    private val phase: Int,
    private val message: String
) : suspend (CoroutineScope) -> Boolean {
    /**
     * Each call builds a fresh Throwable from the message, and the scope goes unused.
     */
    override suspend operator fun invoke(scope: CoroutineScope): Boolean = ClaimDetailRepository.checkClaimRetractOk(action, phase, Throwable(message))
}
