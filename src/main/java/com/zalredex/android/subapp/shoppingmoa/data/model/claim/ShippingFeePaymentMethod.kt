/*
 * Lists how the shipping fee for a claim is paid. Each constant carries a lowercase wire string
 * and a Korean label, and its companion hands serialization to
 * ShippingFeePaymentMethodEnumSerializer.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ShippingFeePaymentMethod.Companion::class)
enum class ShippingFeePaymentMethod(
    val asString: String,
    val detailKor: String,
) {
    CLAIM_GROUP_PAYMENT("claim_group_payment", "홈쇼핑모아 추가결제"),
    DEDUCTION("deduction", "환불금액에서 차감"),
    DELIVERY("delivery", "택배동봉"),
    ACCOUNT_DEPOSIT("account_deposit", "판매자계좌로 직접 송금");

    companion object:
        KSerializer<ShippingFeePaymentMethod?>
            by ShippingFeePaymentMethodEnumSerializer()
}
