/*
 * Maps AccountType to and from JSON strings. Encoding writes the constant's name in lowercase, or
 * a JSON null for a null value. Decoding uppercases the text before looking up the constant.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class AccountTypeEnumSerializer : KSerializer<AccountType?> {
  override val descriptor: SerialDescriptor = stringDescriptor("Enum")

  override fun serialize(encoder: Encoder, value: AccountType?) {
    if (value != null) {
      encoder.encodeString(value.name.lowercase())
    } else {
      encoder.encodeNull()
    }
  }

  // Values that match no constant decode to null.
  override fun deserialize(decoder: Decoder): AccountType? {
    return runCatching {
      // Uppercasing makes the match ignore case, so "kakao" and "Kakao" both give KAKAO;
      // runCatching also swallows a failing decodeString, not only a failed valueOf.
      AccountType.valueOf(decoder.decodeString().uppercase())
    }.getOrNull()
  }
}
