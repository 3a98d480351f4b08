/*
 * Wraps an ad's integer id for intents and for kotlinx serialization. The companion doubles as the
 * serializer and writes and reads a bare int.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.ad

import com.zalredex.android.subapp.shoppingmoa.util.serialization.intDescriptor
import java.io.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** An ad's id on the ad server: a bare JSON integer; toString is the number. */
@KSerializable(with = MoaAdId.Companion::class)
data class MoaAdId(val asInt: Int) : Serializable {

    /**
     * The plain number is what goes into query parameters, as in the "id" of MoaAdApi.log.
     */
    override fun toString(): String = asInt.toString()

    companion object : KSerializer<MoaAdId> {
        /** No ad (a product without one). */
        @JvmField
        val Empty = MoaAdId(-1)

        override val descriptor: SerialDescriptor = intDescriptor("MoaAdId")

        // runCatching turns any decoding failure, such as a non-numeric value, into Empty (-1), so
        // the enclosing object still decodes.
        override fun deserialize(decoder: Decoder): MoaAdId = runCatching { MoaAdId(decoder.decodeInt()) }.getOrElse { Empty }

        override fun serialize(encoder: Encoder, value: MoaAdId) = encoder.encodeInt(value.asInt)
    }
}
