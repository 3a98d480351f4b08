/*
 * Converts sale state to and from lowercase JSON strings, with the companion acting as the enum's
 * own serializer: it writes rawName and reads back strings in any letter case.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = SaleStatus.Companion::class)
enum class SaleStatus {
    SALE,
    SOLDOUT,
    SALE_ON_LIVE;

    /**
     * Lowercase form of the constant name, so SALE_ON_LIVE becomes sale_on_live; serialize writes
     * this value.
     */
    val rawName: String = name.lowercase()

    companion object : KSerializer<SaleStatus> {
        override val descriptor: SerialDescriptor = stringDescriptor("SaleStatus")

        override fun serialize(encoder: Encoder, value: SaleStatus) {
            encoder.encodeString(value.rawName)
        }

        // Unknown values fall back to SALE
        override fun deserialize(decoder: Decoder): SaleStatus {
            return runCatching {
                // Uppercasing lets "soldout" resolve to SOLDOUT; valueOf throws when no constant
                // matches, and runCatching catches that throw.
                SaleStatus.valueOf(decoder.decodeString().uppercase())
            }.getOrDefault(SALE)
        }
    }
}
