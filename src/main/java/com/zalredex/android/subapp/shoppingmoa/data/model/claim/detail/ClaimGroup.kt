/*
 * Holds one claim group's detail, decoded from JSON by kotlinx.serialization, with each snake_case
 * key mapped to a property through @SerialName. The request reason, its key, its detail, the
 * attributable type and the creation time are required. The requester type, shipping fee data,
 * decision time, recipient and address fields and the nested ClaimGroupPayment may be absent.
 * BirthDay, ClaimGroupPayment and the two claim enums-by-import supply their own serializers, so
 * those types decide how their values parse.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.RequestUserType
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ShippingFeePaymentMethod
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding throws if any of the five properties without a default is missing from the input, while
 * a property with a null default becomes null when its key is absent. With default Json settings,
 * encoding leaves out properties still at their null default, so a round trip of a sparse response
 * writes back only the keys that held non-null values.
 */
@Serializable
data class ClaimGroup(

    @SerialName("request_user_type")
    val requestUserType: RequestUserType? = null,               // (nullable) 요청자 타입

    @SerialName("request_reason")
    val requestReason: String,                                  // 요청 사유

    @SerialName("request_reason_key")
    val requestReasonKey: String,                               // 요청 사유 key

    @SerialName("request_reason_detail")
    val requestReasonDetail: String,                            // 요청 상세 사유

    @SerialName("attributable_type")
    val attributableType: String,                               // 귀책 유형

    @SerialName("created")
    val created: BirthDay,                                      // 클레임 생성일

    @SerialName("shipping_fee_payment_method")
    val shippingFeePaymentMethod: ShippingFeePaymentMethod? = null,    // (nullable) 배송비 결제 수단

    @SerialName("calculated_shipping_fee")
    val calculatedShippingFee: Long? = null,                    // (nullable) 산정된 배송비

    @SerialName("decision_datetime")
    val decisionDatetime: BirthDay? = null,                     // (nullable) 클레임 결정 시간

    @SerialName("recipient")
    val recipient: String? = null,                              // (nullable) 수취인명

    @SerialName("recipient_phone1")
    val recipientPhone1: String? = null,                        // (nullable) 수취인 첫번째 전화번호

    @SerialName("recipient_phone2")
    val recipientPhone2: String? = null,                        // (nullable) 수취인 두번째 전화번호

    @SerialName("shipping_address")
    val shippingAddress: String? = null,                        // (nullable) 배송 주소

    @SerialName("shipping_address_detail")
    val shippingAddressDetail: String? = null,                  // (nullable) 배송 주소 상세

    @SerialName("zip_code")
    val zipCode: String? = null,                                // (nullable) 배송 주소 우편번호

    @SerialName("shipping_message")
    val shippingMessage: String? = null,                        // (nullable) 배송 메시지

    @SerialName("claim_group_payment")
    val claimGroupPayment: ClaimGroupPayment? = null,           // (nullable) 클레임 그룹 결제 정보
)
