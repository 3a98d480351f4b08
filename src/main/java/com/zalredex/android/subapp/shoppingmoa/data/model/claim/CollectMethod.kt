/*
 * Defines the ways collected goods can be handled in a claim, each with a Korean description, and
 * the companion object acts as the enum's serializer. It does this by delegating to a nullable
 * string serializer cast to the non-null type.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
@Serializable(with = CollectMethod.Companion::class)
enum class CollectMethod(val detailKor : String) {
    SELLER_COLLECTION_INSTRUCT("판매자가 택배사에 수거지시"),

    SELLER_COLLECT("판매자 직접 수거"),

    BUYER_RETURN("구매자 직접 반송"),


    /**
     * The semicolon ends the constant list so the companion object can follow.
     */
    ;

    // Written as the lower-case constant name; values that match no constant are read as null
    @Suppress("UNCHECKED_CAST")
    companion object :
        KSerializer<CollectMethod> by (object : KSerializer<CollectMethod?> {
            override val descriptor: SerialDescriptor = stringDescriptor("Enum")

            override fun serialize(encoder: Encoder, value: CollectMethod?) {
                if (value != null) {
                    // Example: BUYER_RETURN is written as "buyer_return".
                    encoder.encodeString(value.name.lowercase())
                } else {
                    encoder.encodeNull()
                }
            }

            override fun deserialize(decoder: Decoder): CollectMethod? =
                runCatching { CollectMethod.valueOf(decoder.decodeString().uppercase()) }.getOrNull()
        } as KSerializer<CollectMethod>)
}
