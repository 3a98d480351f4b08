/*
 * Recovers from a key string, by substring search, the ClaimAction it names and whether it needs a
 * claim popup.
 */
@file:JvmName("CoroutineKeyKt")

package com.zalredex.android.subapp.shoppingmoa.data.constant

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction

fun String.getClaimAction(): ClaimAction? {
        return when {
                // Checked in order, so CANCEL wins ties.
                contains(ClaimAction.CANCEL.toString())  -> ClaimAction.CANCEL
                contains(ClaimAction.RETURN.toString())   -> ClaimAction.RETURN
                contains(ClaimAction.EXCHANGE.toString())  -> ClaimAction.EXCHANGE
                else -> null
        }
}


fun String.isClaimPopupRequire(): Boolean {
        // True for CLAIM_GO_CANCEL_DETAIL, false for CLAIM_GO_CANCEL_COLLECT.
        return (contains("CLAIM_GO") && (contains("REQUEST") || contains("DETAIL"))) ||
                (contains("CLAIM") && (contains("RETRACT") || contains("APPROVE")))
}
