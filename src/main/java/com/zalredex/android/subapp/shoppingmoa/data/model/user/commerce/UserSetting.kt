/*
 * Models a user's account status and push preferences for kotlinx.serialization, with SerialName
 * mapping fields to snake_case JSON keys; any key missing from the input takes the default shown
 * here.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter

import com.zalredex.android.subapp.shoppingmoa.data.model.user.AlarmSound
import com.zalredex.android.subapp.shoppingmoa.data.model.user.OldUserId

import kotlinx.serialization.SerialName
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

@kotlinx.serialization.Serializable
data class UserSetting(
  val id: OldUserId = OldUserId.Empty,
  val status: UserStatus = UserStatus.TYPE_UNSIGNED,
  @SerialName("opspush_subscribe") val isEventPushAllowed: Boolean = false,
  @SerialName("servicepush_sound") val alarmSound: AlarmSound = AlarmSound.values()[0],
  @SerialName("servicepush_subscribe") val isAlarmPushAllowed: Boolean = true,
  @SerialName("servicepush_sleep_start") val alarmSleepStartHour: Int = 0,
  @SerialName("servicepush_sleep_end") val alarmSleepEndHour: Int = 9,
  @SerialName("abtest_group") val abtestGroup: String = "0",
) {
  /**
   * Re-encodes the whole object with its own generated serializer via JsonConverter; jsonObject
   * throws if the encoded element is not a JSON object.
   */
  internal val asJson: JsonObject get() = JsonConverter.toJsonElement(serializer(), this).jsonObject
}
