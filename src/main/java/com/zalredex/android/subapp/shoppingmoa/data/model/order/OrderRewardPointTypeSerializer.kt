/*
 * Maps OrderRewardPointType to and from a plain string by comparing the uppercased text with
 * constant names.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
// Reads names case-insensitively and falls back to the default for unknown values.
class OrderRewardPointTypeSerializer(private val default: OrderRewardPointType): KSerializer<OrderRewardPointType> {
    override val descriptor: SerialDescriptor = stringDescriptor("EnumDefault")

    /**
     * runCatching also covers valueOf's IllegalArgumentException, so "text_review" decodes to
     * TEXT_REVIEW while "foo" yields the default.
     */
    override fun deserialize(decoder: Decoder) = runCatching {
        OrderRewardPointType.valueOf(decoder.decodeString().uppercase())
    }.getOrElse { default }

    /**
     * Lowercasing keeps round trips stable: PHOTO_REVIEW is written as "photo_review", which
     * decodes back to the same constant.
     */
    override fun serialize(encoder: Encoder, value: OrderRewardPointType) =
        encoder.encodeString(value.name.lowercase())

}
