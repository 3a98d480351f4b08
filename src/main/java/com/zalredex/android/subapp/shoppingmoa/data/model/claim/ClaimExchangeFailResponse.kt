/*
 * Wraps the failed exchange product list under a results key.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import kotlinx.serialization.Serializable

@Serializable
data class ClaimExchangeFailResponse (
    val results: List<ClaimExchangeFailProduct>,
)
