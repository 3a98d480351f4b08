/*
 * Account kinds that a delegated serializer writes as lowercase names and reads back, turning
 * unknown strings into null.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer

@Serializable(with = AccountType.Companion::class)
enum class AccountType {
  HSMOA,
  KAKAO,
  APPLE,
  ;

  companion object : KSerializer<AccountType?> by AccountTypeEnumSerializer()
}
