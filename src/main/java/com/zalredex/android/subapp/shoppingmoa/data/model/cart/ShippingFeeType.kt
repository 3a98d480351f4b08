/*
 * Converts shipping fee kinds to and from lowercase JSON strings. The companion object serves as
 * the type's own KSerializer: serialize writes typeString, and deserialize scans the constants for
 * an exact match.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.cart

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = ShippingFeeType.Companion::class)
enum class ShippingFeeType (val typeString: String) {
  TYPE_FREE("free"),
  TYPE_CONDITIONAL("conditional"),
  TYPE_PAY("pay"),
  TYPE_REPEAT("repeat");

  companion object : KSerializer<ShippingFeeType> {
    override val descriptor: SerialDescriptor =
      stringDescriptor("ShippingFeeType")

    // Unknown values fall back to TYPE_PAY
    override fun deserialize(decoder: Decoder): ShippingFeeType {
      val s = decoder.decodeString()
      // Since matching is exact and case-sensitive, an unrecognized string such as "Free" or
      // "express" yields TYPE_PAY.
      return ShippingFeeType.values().firstOrNull { it.typeString == s } ?: TYPE_PAY
    }

    override fun serialize(encoder: Encoder, value: ShippingFeeType) {
      encoder.encodeString(value.typeString)
    }
  }
}
