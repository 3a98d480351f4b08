/*
 * Serializable response holding claim products and their total count.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import kotlinx.serialization.Serializable

@Serializable
data class ClaimRetractsResponse(
    val results: List<ClaimDetailProduct>,
    val total: Int,
)
