/*
 * Holds a user's id, token, type, push settings and account, each with a default so a missing key
 * still decodes. SerialName maps the push fields to their snake_case keys, and the contextual
 * account needs a serializer registered in the serializers module.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

@Serializable
data class User(
    val id: UserId = UserId.Empty,
    val token: UserToken = UserToken.Empty,
    val type: UserType? = null,
    @SerialName("opspush_subscribe") val isEventPushAllowed: Boolean = false,
    @SerialName("servicepush_sound") val alarmSound: AlarmSound = AlarmSound.values()[0],
    @SerialName("servicepush_subscribe") val isAlarmPushAllowed: Boolean = true,
    @SerialName("servicepush_sleep_start") val alarmSleepStartHour: Int = 0,
    @SerialName("servicepush_sleep_end") val alarmSleepEndHour: Int = 9,
    @Contextual val account: Account? = null
) {
    /**
     * Recomputed on each read; jsonObject throws unless the encoded result is a JSON object.
     */
    internal val asJson: JsonObject
        get() = JsonConverter.toJsonElement(serializer(), this).jsonObject
}
