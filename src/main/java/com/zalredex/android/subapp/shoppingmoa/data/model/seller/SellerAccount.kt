/*
 * Maps a seller account JSON object to Kotlin properties through kotlinx.serialization, with each
 * snake_case key bound by its SerialName and the store key decoded as a nested SellerStore object.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.seller

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The three return_charge fields and cs_tele_phone accept JSON null and fall back to null when
 * absent. Every other key is required, so a missing key makes decoding throw.
 */
@Serializable
data class SellerAccount(
    @SerialName("business_name") val businessName: String,
    @SerialName("id") val id: Int,
    @SerialName("manager_tele_phone") val managerTelePhone: String,
    @SerialName("seller_store_name") val sellerStoreName: String,
    @SerialName("settlement_account") val settlementAccount: String,
    @SerialName("settlement_bank") val settlementBank: String,
    @SerialName("settlement_owner") val settlementOwner: String,
    @SerialName("return_charge_bank") val returnChargeBank: String? = null,
    @SerialName("return_charge_owner") val returnChargeOwner: String? = null,
    @SerialName("return_charge_account") val returnChargeAccount: String? = null,
    @SerialName("cs_tele_phone") val csTelePhone: String? = null,
    @SerialName("store") val store: SellerStore,
)
