/*
 * Lists who made a claim request; its companion hands serialization to
 * RequestUserTypeEnumSerializer, so values are read and written as lowercase strings or null.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RequestUserType.Companion::class)
enum class RequestUserType(value: String) {
    USER("user"),
    SELLER("seller"),
    ADMIN("admin"),
    SYSTEM("system");

    companion object:
        KSerializer<RequestUserType?>
            by RequestUserTypeEnumSerializer()
}
