package com.zalredex.android.subapp.shoppingmoa.data.model.user

import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.serialization.IntIdentifier
import kotlinx.serialization.KSerializer

@Serializable(with = UserId.Companion::class)
data class UserId(override val asInt: Int) : IntIdentifier {
    /**
     * Prints only the number, so UserId(42) gives "42".
     */
    override fun toString(): String = "$asInt"

    // Empty is still unset while the companion is built, so the fallback is an equal new instance.
    companion object : KSerializer<UserId> by UserIdSerializer(UserId(-1)) {
        /**
         * Exposes Empty to Java as a static field.
         */
        @JvmField
        val Empty = UserId(-1)
    }
}
