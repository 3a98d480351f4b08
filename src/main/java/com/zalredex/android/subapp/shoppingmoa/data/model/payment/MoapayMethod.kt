/*
 * Holds one registered payment method as a serializable record, with each field mapped to a
 * capitalized key in the serialized form.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every mapped field is a non-null String without a default, so decoding fails if a key is
 * missing. The focus field has no SerialName, so it keeps its own name and is false when absent.
 */
@Serializable
data class MoapayMethod(
    @SerialName("PayKey")
    val payKey: String,
    @SerialName("SvcCd")
    val svcCd: String,
    @SerialName("FnCd")
    val fnCd: String,
    @SerialName("PayNoInfo")
    val payNoInfo: String,
    @SerialName("PayOwnerNm")
    val payOwnerNm: String,
    @SerialName("PayNickNm")
    val payNickNm: String,

    @SerialName("PayImgUrl")
    val payImgurl: String,
    @SerialName("Status")
    val status: String,
    @SerialName("PaySortOrder")
    val paySortOrder: String,
    @SerialName("CardType")
    val cardType: String,
    @SerialName("LimitInstmn")
    val limitInstmn: String,
    @SerialName("RegDt")
    val regDt: String,
    @SerialName("RegTm")
    val regTm: String,
    val focus: Boolean = false,
)
