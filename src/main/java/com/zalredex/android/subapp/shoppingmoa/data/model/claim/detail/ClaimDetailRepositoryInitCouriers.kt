/*
 * Fetches the courier list from ClaimApi with the current user's access token, stores it in
 * claimCouriers and returns that stored list.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import com.zalredex.android.subapp.shoppingmoa.data.model.courier.Courier
import report.ErrorReporter

suspend fun ClaimDetailRepository.initCouriers(throwable: Throwable): List<Courier> {
    ErrorReporter.begin(throwable)
    // A new mutable list replaces claimCouriers on every call, so earlier entries are dropped, not
    // appended to.
    claimCouriers = mutableListOf<Courier>().apply {
        addAll(ClaimApi.getCouriers(currentUserAuth.accessToken))
    }
    ErrorReporter.end(throwable)
    return claimCouriers
}
