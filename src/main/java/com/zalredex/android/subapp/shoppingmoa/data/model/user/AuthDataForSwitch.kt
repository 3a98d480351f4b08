/*
 * Carries an account id, user token and emailed code, stored under snake_case JSON keys.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AuthDataForSwitch (
    @SerialName("account_id") val id: OldAccountId,
    @SerialName("user_token") val token: UserToken,
    @SerialName("switch_email_code") val emailCode: String
)
