/*
 * Wraps an integer alarm action id and serializes it as a bare int. Its companion is the
 * KSerializer for the nullable type, so a missing id needs no separate encoding. toString prints
 * only the number.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.alarm

import com.zalredex.android.subapp.shoppingmoa.util.serialization.intDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(AlarmActionId.Companion::class)
data class AlarmActionId(val asInt: Int) {
    // Encoded as a plain int; 0 stands for "no action id" and decodes to null.
    companion object : KSerializer<AlarmActionId?> {
        override val descriptor: SerialDescriptor = intDescriptor("AlarmActionId")

        override fun deserialize(decoder: Decoder): AlarmActionId? {
            return AlarmActionId(decoder.decodeInt()).takeUnless { it.asInt == 0 }
        }

        override fun serialize(encoder: Encoder, value: AlarmActionId?) {
            // Both null and AlarmActionId(0) encode as 0, so an explicit zero id decodes back as
            // null.
            encoder.encodeInt(value?.asInt ?: 0)
        }
    }

    override fun toString() = asInt.toString()
}
