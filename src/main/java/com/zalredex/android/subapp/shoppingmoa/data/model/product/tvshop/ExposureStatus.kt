/*
 * Maps an exposure state to and from a lowercase JSON string through its own companion serializer.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = ExposureStatus.Companion::class)
enum class ExposureStatus {
    ON,
    OFF,
    CANCEL;

    /**
     * Locale.ROOT keeps the string sent over the wire the same whatever the device locale is.
     */
    val rawName = name.lowercase(Locale.ROOT)

    companion object : KSerializer<ExposureStatus> {
        override val descriptor: SerialDescriptor = stringDescriptor("ExposureStatus")

        // Unknown values fall back to ON
        override fun deserialize(decoder: Decoder): ExposureStatus {
            // Decoding is case-insensitive because the input is uppercased first, so "off" and
            // "Off" both give OFF.
            return runCatching { ExposureStatus.valueOf(decoder.decodeString().uppercase(Locale.ROOT)) }.getOrDefault(ON)
        }

        override fun serialize(encoder: Encoder, value: ExposureStatus) {
            encoder.encodeString(value.rawName)
        }
    }
}
