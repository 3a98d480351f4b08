package com.zalredex.android.subapp.shoppingmoa.data.model.user

fun Account?.isInvalid(checkAccountNotNull: Boolean = false, checkEmailForHsmoa: Boolean = true): Boolean {
    return this != null && (checkAccountNotNull || checkEmailForHsmoa) && (this is HsmoaAccount && email.isNullOrEmpty() ||
                                    this is KakaoAccount && email.isNullOrEmpty())
}
