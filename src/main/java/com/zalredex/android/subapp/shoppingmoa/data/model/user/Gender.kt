/*
 * Optional user gender, serialized as a lowercase string by GenderSerializer.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = Gender.Companion::class)
enum class Gender {
    MALE, FEMALE;

    /**
     * The serializer type is nullable, so a missing or unknown gender decodes to null.
     */
    companion object : KSerializer<Gender?> by GenderSerializer()
}
