/*
 * Defines the fixed set of card issuers, each with a Korean display name, an index and a code, and
 * serializes an issuer as its lowercased constant name. The lazy rawName feeds both the serializer
 * and the logo lookup, which resolves a drawable named "cardlogo_" plus rawName through the app
 * context's resources. Deserialization scans every entry for a matching rawName.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.payment

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = PaymentCards.Companion::class)
enum class PaymentCards(
    val nameKorean: String,
    val index: Int,
    val cardCode: String
): Card {
    BC("비씨", 1, "01"),
    KB("KB국민", 2, "02"),
    SAMSUNG("삼성", 3, "04"),
    HYUNDAI("현대", 4, "07"),
    LOTTE("롯데", 5, "08"),
    NH("NH채움", 6, "12"),
    SHINHAN("신한", 7, "06"),
    KAKAO("카카오뱅크", 8, "37"),
    WOORI("우리", 9, "15"),
    HANAKEB("하나(외환)", 10, "03"),
    CITI("씨티", 11, "11"),
    HANA("하나", 12, "16"),
    GWANGJU("광주", 13, "21"),
    JEONBUK("전북", 14, "22"),
    JEJU("제주", 15, "23"),
    MG("새마을금고", 16, "35"),
    KDB("KDB산업", 17, "36"),
    KBANK("케이뱅크", 18, "38");

    /**
     * The wire form and logo suffix are the lowercase constant name, e.g. KAKAO becomes "kakao",
     * so renaming a constant changes both.
     */
    override val rawName: String by lazy {
        name.lowercase()
    }

    /**
     * Resolved on first access, so AppContextProvider.context must be set by then; getIdentifier
     * yields 0 if no drawable such as "cardlogo_bc" exists in that package, and lazy keeps that
     * result.
     */
    override val logoResId: Int by lazy {
        val appResource = AppContextProvider.context.resources
        val appPackageName = "com.zalredex.android.subapp.shoppingmoa"
        val logoName = "cardlogo_${rawName}"

        appResource.getIdentifier(logoName, "drawable", appPackageName)
    }

    /**
     * String conversion shows the Korean label, e.g. "신한" for SHINHAN, not the constant name.
     */
    override fun toString(): String {
        return nameKorean
    }

    companion object: KSerializer<PaymentCards?> {
        override val descriptor: SerialDescriptor = stringDescriptor("PaymentCards")

        // Unknown raw names decode to null
        override fun deserialize(decoder: Decoder): PaymentCards? {
            val rawName = decoder.decodeString()
            // Matching is exact and case-sensitive, so "KB" or " kb" gives null.
            return values().firstOrNull { it.rawName == rawName }
        }

        override fun serialize(encoder: Encoder, value: PaymentCards?) {
            // A null card is written as an empty string, not a JSON null.
            encoder.encodeString(value?.rawName ?: "")
        }
    }
}
