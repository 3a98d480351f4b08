package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.util.serialization.IntIdentifier
import kotlinx.serialization.KSerializer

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
