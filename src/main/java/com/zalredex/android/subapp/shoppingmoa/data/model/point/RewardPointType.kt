/*
 * Lists the reward reasons, each carrying a display title, and serializes them through a
 * companion-object KSerializer delegate. On write, a value becomes its lowercase constant name. On
 * read, a string that matches no constant becomes null instead of failing the whole decode.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.point

import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
@Serializable(with = RewardPointType.Companion::class)
enum class RewardPointType(val title: String) {
    PRODUCT_PURCHASE_DECISION("상품 구매확정"),

    TEXT_REVIEW("텍스트 리뷰 작성"),

    PHOTO_REVIEW("포토 리뷰 작성");

    // Written as the lowercase constant name; unknown values are read as null
    companion object : KSerializer<RewardPointType?> by object : KSerializer<RewardPointType?> {
        override val descriptor: SerialDescriptor = stringDescriptor("Enum")

        override fun serialize(encoder: Encoder, value: RewardPointType?) {
            if (value != null) {
                encoder.encodeString(value.name.lowercase())
            } else {
                encoder.encodeNull()
            }
        }

        /**
         * The input is uppercased before matching, so "text_review" gives TEXT_REVIEW. For unknown
         * names valueOf throws, and runCatching turns that into null.
         */
        override fun deserialize(decoder: Decoder): RewardPointType? =
            runCatching { RewardPointType.valueOf(decoder.decodeString().uppercase()) }.getOrNull()
    }
}
