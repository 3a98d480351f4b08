/*
 * Maps coupon availability to and from the JSON strings "available" and "unavailable". The
 * companion object is itself the KSerializer named in the @Serializable annotation, so each
 * constant is written as its status string rather than its enum name.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.cart

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = CouponStatus.Companion::class)
enum class CouponStatus(val status: String) {
  AVAILABLE("available"),
  UNAVAILABLE("unavailable");

  companion object : KSerializer<CouponStatus> {
    override val descriptor: SerialDescriptor =
      stringDescriptor("CouponStatus")

    // Unknown values fall back to UNAVAILABLE
    override fun deserialize(decoder: Decoder): CouponStatus {
      val s = decoder.decodeString()
      // Matching is exact and case-sensitive, so "Available" also decodes as UNAVAILABLE.
      return CouponStatus.values().firstOrNull { it.status == s } ?: UNAVAILABLE
    }

    override fun serialize(encoder: Encoder, value: CouponStatus) {
      encoder.encodeString(value.status)
    }
  }
}
