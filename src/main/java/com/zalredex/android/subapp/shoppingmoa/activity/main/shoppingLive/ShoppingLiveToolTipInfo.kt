/*
 * Holds a date and a count as a kotlinx-serializable value; absent fields default to
 * BirthDay.of(0) and 0.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.shoppingLive

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import kotlinx.serialization.Serializable

@Serializable
data class ShoppingLiveToolTipInfo(@Serializable(with = BirthDay.Serializer::class) val date : BirthDay = BirthDay.of(0), val count : Int = 0 )
