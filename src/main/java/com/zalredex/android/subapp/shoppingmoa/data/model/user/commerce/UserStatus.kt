/*
 * Lists user account states and serializes each one as a plain JSON string holding its nameKorean
 * label instead of the constant name. The companion object is the enum's own KSerializer, wired in
 * through the Serializable annotation. Encoding writes the label, and decoding searches the
 * constants for that label.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = UserStatus.Companion::class)
enum class UserStatus(val nameKorean: String) {
  TYPE_UNSIGNED("비회원"),
  TYPE_SIGNED("정상회원"),
  TYPE_LEAVE("일반탈퇴회원"),
  TYPE_BANNED("강제탈퇴회원"),
  TYPE_SUSPENDED("일시정지회원"),
  TYPE_STOPPED("영구정지회원"),
  TYPE_PENDING("재가입승인대기"),
  TYPE_COMMERCE("커머스회원"),
  TYPE_OLD("old");

  companion object : KSerializer<UserStatus> {
    override val descriptor = stringDescriptor("UserStatus")

    override fun deserialize(decoder: Decoder): UserStatus {
      val nameKorean = decoder.decodeString()
      // Any text that matches no label decodes as TYPE_UNSIGNED instead of throwing.
      return values().firstOrNull { it.nameKorean == nameKorean } ?: TYPE_UNSIGNED
    }

    override fun serialize(encoder: Encoder, value: UserStatus) = encoder.encodeString(value.nameKorean)
  }
}
