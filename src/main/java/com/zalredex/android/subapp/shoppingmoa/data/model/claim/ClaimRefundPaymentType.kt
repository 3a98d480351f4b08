/*
 * Stores each refund payment type as its lowercase constant name. The companion object is the
 * enum's serializer, and it hands every call to a nullable delegate. Decoding uppercases the
 * incoming string and looks it up among the constants.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
@Serializable(with = ClaimRefundPaymentType.Companion::class)
enum class ClaimRefundPaymentType(val valueKorean: String) {
    CASH("현금"),
    CARD("카드"),
    KAKAO_PAY("카카오페이"),
    NAVER_PAY("네이버페이"),
    ;

    companion object : KSerializer<ClaimRefundPaymentType> {
        @Suppress("UNCHECKED_CAST")
        private val delegate = object : KSerializer<ClaimRefundPaymentType?> {
            override val descriptor: SerialDescriptor = stringDescriptor("Enum")

            override fun serialize(encoder: Encoder, value: ClaimRefundPaymentType?) {
                if (value != null) {
                    // The name is written in lowercase, so KAKAO_PAY goes out as kakao_pay, and
                    // deserialize reverses this with uppercase().
                    encoder.encodeString(value.name.lowercase())
                } else {
                    encoder.encodeNull()
                }
            }

            // Unknown values are decoded as null instead of failing.
            override fun deserialize(decoder: Decoder): ClaimRefundPaymentType? = runCatching {
                // Uppercasing matches the lowercase wire form to the constant names; valueOf
                // throws on a name that doesn't match, and runCatching turns that into the null
                // result.
                ClaimRefundPaymentType.valueOf(decoder.decodeString().uppercase())
            }.getOrNull()
        } as KSerializer<ClaimRefundPaymentType>

        override val descriptor: SerialDescriptor
            get() = delegate.descriptor

        /**
         * Encoding and decoding both forward to the delegate, so the string format is defined in
         * one place.
         */
        override fun serialize(encoder: Encoder, value: ClaimRefundPaymentType) =
            delegate.serialize(encoder, value)

        override fun deserialize(decoder: Decoder): ClaimRefundPaymentType = delegate.deserialize(decoder)
    }
}
