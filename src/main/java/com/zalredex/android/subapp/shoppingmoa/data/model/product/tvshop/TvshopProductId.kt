/*
 * Wraps a TV-shop product id so that kotlinx.serialization writes it as a bare integer, while
 * java.io.Serializable lets it travel as a Java-serializable value.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop

import com.zalredex.android.subapp.shoppingmoa.util.serialization.intDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter

import java.io.Serializable

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@KSerializable(with = TvshopProductId.Companion::class)
data class TvshopProductId(val asInt: Int): Serializable {

    /**
     * Yields just the number, for example "42", so logs and string templates show no wrapper.
     */
    override fun toString(): String = asInt.toString()

    /**
     * The companion is the serializer and reads and writes the wrapped Int directly, so JSON holds
     * 42 rather than an object with an asInt field.
     */
    companion object : KSerializer<TvshopProductId> {

        override val descriptor: SerialDescriptor = intDescriptor("TvshopProductId")

        override fun deserialize(decoder: Decoder): TvshopProductId {
            return TvshopProductId(decoder.decodeInt())
        }

        override fun serialize(encoder: Encoder, obj: TvshopProductId) {
            encoder.encodeInt(obj.asInt)
        }

    }
}
