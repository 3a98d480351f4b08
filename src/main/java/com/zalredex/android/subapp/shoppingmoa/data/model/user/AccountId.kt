package com.zalredex.android.subapp.shoppingmoa.data.model.user

import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.serialization.IntIdentifier
import kotlinx.serialization.KSerializer

@Serializable(with = AccountId.Companion::class)
data class AccountId(
    override val asInt: Int
) : IntIdentifier {

    /**
     * Prints only the number, so interpolated ids read as plain ints.
     */
    override fun toString(): String {
        return asInt.toString()
    }

    // Empty is not yet set while the companion is being built, so its value is passed directly
    companion object: KSerializer<AccountId> by AccountIdDefaultSerializer(default=AccountId(-1)){
        /**
         * Keep equal to the serializer default above.
         */
        @JvmField
        val Empty = AccountId(-1)
    }
}
