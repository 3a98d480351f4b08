/*
 * An Account that also carries an optional email.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import kotlinx.serialization.Serializable

@Serializable
class HsmoaAccount(
    val email: String?
) : Account() {
    /**
     * Two accounts are equal only if the emails match and the base Account equality holds.
     * hashCode mixes in the email the same way, so the two stay consistent.
     */
    override fun equals(other: Any?) = other is HsmoaAccount && email == other.email && super.equals(other)
    override fun hashCode() = 31 * super.hashCode() + (email?.hashCode() ?: 0)
}
