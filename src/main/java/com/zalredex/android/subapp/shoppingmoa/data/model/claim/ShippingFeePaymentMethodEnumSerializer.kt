/*
 * Converts ShippingFeePaymentMethod to and from a string. Encoding uses the constant name rather
 * than asString, and decoding uppercases the input before calling valueOf.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter

@OptIn(ExperimentalSerializationApi::class)
class ShippingFeePaymentMethodEnumSerializer : KSerializer<ShippingFeePaymentMethod?> {
    override val descriptor: SerialDescriptor = stringDescriptor("Enum")

    override fun serialize(encoder: Encoder, value: ShippingFeePaymentMethod?) {
        value?.let {
            // For example, ACCOUNT_DEPOSIT becomes "account_deposit". For every constant this
            // matches its asString, and reading "Account_Deposit" also gives ACCOUNT_DEPOSIT.
            encoder.encodeString(it.name.lowercase())
        } ?: encoder.encodeNull()
    }

    // Unknown names decode to null instead of failing.
    override fun deserialize(decoder: Decoder): ShippingFeePaymentMethod? =
        runCatching { ShippingFeePaymentMethod.valueOf(decoder.decodeString().uppercase()) }.getOrNull()
}
