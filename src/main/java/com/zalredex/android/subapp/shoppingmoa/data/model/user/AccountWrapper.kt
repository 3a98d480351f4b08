package com.zalredex.android.subapp.shoppingmoa.data.model.user

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

// {"account": {...}}
@Serializable
class AccountWrapper(@Polymorphic val account: Account)
