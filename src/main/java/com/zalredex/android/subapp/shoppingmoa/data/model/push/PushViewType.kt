/*
 * Maps push view types to and from lowercase strings; the companion object is the enum's own
 * serializer, so every decode goes through parse.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.push

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor

@Serializable(with = PushViewType.Companion::class)
enum class PushViewType {
    BANNER,
    POPUP,
    HALF_BANNER,
    EMPTY
    ;
    /**
     * Lowercased enum name, e.g. HALF_BANNER becomes "half_banner"; this is the exact wire string.
     */
    val rawName = name.lowercase()
    
    companion object : KSerializer<PushViewType> {
        override val descriptor: SerialDescriptor = stringDescriptor("PushViewType")

        // Matching is case-sensitive: null, unknown or upper-case input such as "BANNER" yields
        // EMPTY instead of throwing.
        fun parse(s: String?): PushViewType = values().firstOrNull { it.rawName == s } ?: EMPTY
        override fun deserialize(decoder: Decoder): PushViewType = parse(decoder.decodeString())
        override fun serialize(encoder: Encoder, value: PushViewType) = encoder.encodeString(value.rawName)
    }
}
