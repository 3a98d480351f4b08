/*
 * Lists payment methods with Korean labels and maps them to and from lowercase names through a
 * KSerializer that the companion object delegates to.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.payment

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = PaymentType.Companion::class)
enum class PaymentType(val korName: String) {
    CARD("카드"),
    VBANK("계좌이체"),
    NAVER_PAY("네이버페이"),
    KAKAO_PAY("카카오페이"),
    MOAPAY("모아페이");

    /**
     * Constant names are already uppercase, so this holds the same text as name.
     */
    val upperCase: String = name.uppercase()

    companion object : KSerializer<PaymentType?> by object : KSerializer<PaymentType?> {
        override val descriptor: SerialDescriptor = stringDescriptor("Enum")

        override fun serialize(encoder: Encoder, value: PaymentType?) {
            if (value != null) {
                // Writes e.g. NAVER_PAY as "naver_pay", while a null value becomes a JSON null.
                encoder.encodeString(value.name.lowercase())
            } else {
                encoder.encodeNull()
            }
        }

        // Names that match no entry decode to null
        override fun deserialize(decoder: Decoder): PaymentType? {
            // Uppercasing before valueOf makes lookup case-insensitive, so "kakao_pay" and
            // "Kakao_Pay" both give KAKAO_PAY; runCatching turns the valueOf or decodeString
            // exception into null.
            return runCatching { PaymentType.valueOf(decoder.decodeString().uppercase()) }.getOrNull()
        }
    }
}
