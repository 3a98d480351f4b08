/*
 * Sealed set of alarm events, each setting one alarm, removing one or removing all, in a plain
 * family keyed by AlarmActionId and a reshuffle family keyed by strings.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.alarm

import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId

sealed class AlarmApiEvent {
    data class AlarmSet(val productId: TvshopProductId, val alarmActionId: AlarmActionId): AlarmApiEvent()
    data class AlarmRemove(val alarmActionId: AlarmActionId): AlarmApiEvent()
    object AlarmRemoveAll: AlarmApiEvent()
    data class ReshuffleAlarmSet(val productId: TvshopProductId, val pdidPushId: String): AlarmApiEvent()
    data class ReshuffleAlarmRemove(val pdidPushId: String): AlarmApiEvent()
    /**
     * Unlike ReshuffleAlarmRemove, this names its target by pdid rather than pdidPushId.
     */
    data class ReshuffleAlarmRemoveTemp(val pdid: String): AlarmApiEvent()
    object ReshuffleAlarmRemoveAll: AlarmApiEvent()
}
