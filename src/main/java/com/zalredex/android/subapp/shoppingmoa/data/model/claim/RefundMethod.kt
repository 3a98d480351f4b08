/*
 * Refund method enum whose companion object is its serializer, delegating to
 * RefundMethodEnumSerializer.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RefundMethod.Companion::class)
enum class RefundMethod(val value: String) {
    /**
     * The value strings play no part in serialization, which uses the constant names.
     */
    CARD("카드"), ACCOUNT("계좌환불"), POINT("포인트");

    companion object : KSerializer<RefundMethod?> by RefundMethodEnumSerializer()
}
