/*
 * Decodes delivery preview results and their pager block as a StatusSummary.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Total falls back to 0 when the JSON omits it.
 */
@Serializable
data class DeliveryStatusSummary(
    override val results: List<DeliveryPreviewItem>,
    @SerialName("pager") override val pageInfo: PageInfo,
    override val total: Int = 0
) : StatusSummary
