/*
 * Wraps a chart product id string so it works with both kotlinx.serialization and
 * java.io.Serializable. Through kotlinx it is written as a bare string instead of a nested object,
 * and equality compares only that string.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.chart

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import java.io.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The companion object is itself the KSerializer, so the annotation names ChartProductId.Companion
 * and no separate serializer class is needed.
 */
@kotlinx.serialization.Serializable(with = ChartProductId.Companion::class)
data class ChartProductId(val toString: String) : Serializable {
    // The id prints as its raw value, not in data class form.
    override fun toString(): String = toString

    // Serialized as a single plain string.
    companion object : KSerializer<ChartProductId> {
        override val descriptor: SerialDescriptor = stringDescriptor("ChartProductId")
        override fun serialize(encoder: Encoder, obj: ChartProductId) = encoder.encodeString(obj.toString)
        /**
         * Any decoded string is accepted, including an empty one, because no format check is
         * applied.
         */
        override fun deserialize(decoder: Decoder): ChartProductId = ChartProductId(decoder.decodeString())
    }
}
