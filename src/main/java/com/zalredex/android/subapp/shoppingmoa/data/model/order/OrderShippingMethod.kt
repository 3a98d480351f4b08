/*
 * Maps the three shipping methods to and from plain strings through a hand-written nullable
 * serializer, so model fields can be typed OrderShippingMethod? and survive values the enum lacks.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = OrderShippingMethod.Companion::class)
enum class OrderShippingMethod {
    COURIER_DELIVERY, MAIL_DELIVERY, DIRECT_DELIVERY;

    // Encoded as the lower-case constant name; unknown values decode to null
    companion object : KSerializer<OrderShippingMethod?> by object : KSerializer<OrderShippingMethod?> {
        override val descriptor: SerialDescriptor = stringDescriptor("Enum")

        /**
         * Input matching ignores case: "Mail_Delivery" uppercases to MAIL_DELIVERY. valueOf throws
         * for other names, and runCatching also swallows any decodeString failure, returning null.
         */
        override fun deserialize(decoder: Decoder): OrderShippingMethod? =
            runCatching { OrderShippingMethod.valueOf(decoder.decodeString().uppercase(Locale.ROOT)) }.getOrNull()

        override fun serialize(encoder: Encoder, value: OrderShippingMethod?) {
            if (value != null) {
                encoder.encodeString(value.name.lowercase(Locale.ROOT))
            } else {
                // A null value is written as an explicit null rather than being skipped.
                encoder.encodeNull()
            }
        }
    }
}
