/*
 * Defines user grades keyed by a numeric auth level. The enum serializes through its own
 * companion, which writes and reads that level as an integer rather than as the constant name.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import report.ErrorReporter
import util.Logger

@Serializable(with = UserGrade.Companion::class)
enum class UserGrade(val authLevel : Int) {
    /**
     * authLevel rises from 0 to 2 with verification and is the only value put on the wire.
     */
    UNSIGNED(0), COMMERCE_SIGNED(1), COMMERCE_VERIFIED(2),
    ;

    companion object : KSerializer<UserGrade> {
        override val descriptor: SerialDescriptor = stringDescriptor("UserGrade")

        override fun deserialize(decoder: Decoder): UserGrade {
            val authLevel = decoder.decodeInt()
            // An unknown level falls back to UNSIGNED, so a stored 5 or -1 decodes as UNSIGNED
            // instead of throwing.
            return values().firstOrNull { it.authLevel == authLevel } ?: UNSIGNED
        }

        override fun serialize(encoder: Encoder, obj: UserGrade) {
            try {
                encoder.encodeInt(obj.authLevel)
            } catch (e: Throwable) {
                Logger.e("serialize error $e", e)
                ErrorReporter.report("serialize error $e")
                ErrorReporter.report(e)
                // After a failed write is logged and reported, encoding is retried once with level
                // 0, and an error on that retry is not caught.
                encoder.encodeInt(UNSIGNED.authLevel)
            }
        }
    }
}
