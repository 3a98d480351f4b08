/*
 * A user record whose JSON keys come from SerialName. Every field has a default, so a JSON object
 * with missing keys still decodes.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

@Serializable
data class OldUser(
    val id: OldUserId = OldUserId.Empty,
    val token: UserToken = UserToken.Empty,
    val type: UserType? = null,
    @SerialName("opspush_subscribe")
    val isEventPushAllowed: Boolean = false,
    @SerialName("servicepush_sound")
    val alarmSound: AlarmSound = AlarmSound.values().first(),
    @SerialName("servicepush_subscribe")
    val isAlarmPushAllowed: Boolean = true,
    @SerialName("servicepush_sleep_start")
    val alarmSleepStartHour: Int = 0,
    @SerialName("servicepush_sleep_end")
    val alarmSleepEndHour: Int = 9,
    @SerialName("account")
    val oldAccount: Account? = null,
) {
    /**
     * Each read encodes the whole object again through its generated serializer and returns the
     * result as a JsonObject.
     */
    internal val asJson: JsonObject
        get() = JsonConverter.toJsonElement(serializer(), this).jsonObject
}
