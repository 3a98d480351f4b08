/*
 * Account subclasses for each kind of sign-in, serialized with kotlinx. Only KakaoAccount carries
 * state of its own.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import kotlinx.serialization.Serializable

/** An account signed up through Kakao ("linked_with": "kakao"); its email is the Kakao account's. */
@Serializable
class KakaoAccount(
    val email: String?
) : Account() {
    /**
     * Both emails must be equal, with two nulls counting as equal, and Account's own equality must
     * also hold.
     */
    override fun equals(other: Any?) = other is KakaoAccount && email == other.email && super.equals(other)
    override fun hashCode() = 31 * super.hashCode() + (email?.hashCode() ?: 0)
}

/** An account of the old user server (GET /user/account/{id}, "type": "hsmoa"). */
@Serializable
class HsmoaOldAccount : Account()

/** An account of the old user server (GET /user/account/{id}, "type": "kakao"). */
@Serializable
class KakaoOldAccount : Account()
