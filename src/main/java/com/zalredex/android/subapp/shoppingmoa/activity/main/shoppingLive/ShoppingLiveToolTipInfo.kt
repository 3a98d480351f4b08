package com.zalredex.android.subapp.shoppingmoa.activity.main.shoppingLive

import com.zalredex.android.subapp.shoppingmoa.time.ChartDate
import kotlinx.serialization.Serializable

/**
 * Defaults cover missing fields: the date falls back to epoch zero and the count to 0.
 */
@Serializable
data class ShoppingLiveToolTipInfo(@Serializable(with = ChartDate.Serializer::class) val date : ChartDate = ChartDate.fromUnixMillis(0), val count : Int = 0 )
