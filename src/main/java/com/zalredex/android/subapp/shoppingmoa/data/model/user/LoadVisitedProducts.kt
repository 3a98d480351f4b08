/*
 * Fetches visited products with the current access token into a Ref cell, using an empty response
 * on failure.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.model.product.visit.VisitShortResponse
import kotlin.jvm.internal.Ref

suspend fun loadVisitedProducts(ref: Ref.ObjectRef<VisitShortResponse>, count: Int, logicName: String) {
    val response = try {
        com.zalredex.android.subapp.shoppingmoa.data.model.product.visit.VisitApi.getVisitedProducts(UserRepository.userAuth.accessToken, count, Throwable(logicName))
    } catch (e: Throwable) {
        VisitShortResponse.empty
    }
    ref.element = response
}
