/*
 * Maps AlarmSound to and from a lowercase string. Unreadable input falls back to the default
 * passed in, so decoding an alarm setting does not fail.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class AlarmSoundSerializer(private val default: AlarmSound) : KSerializer<AlarmSound> {
    override val descriptor = stringDescriptor("EnumDefault")
    override fun serialize(encoder: Encoder, value: AlarmSound) = encoder.encodeString(value.name.lowercase())
    /**
     * Decoding is case-insensitive: "Fanfare1" becomes FANFARE1. An unknown name such as "bell"
     * makes valueOf throw, and runCatching turns any failure into the default.
     */
    override fun deserialize(decoder: Decoder): AlarmSound = runCatching { AlarmSound.valueOf(decoder.decodeString().uppercase()) }.getOrDefault(default)
}
