/*
 * Maps each way of starting the user flow to the activity class that opens it: LOGIN to
 * LoginActivity, EMAIL_LOGIN to EmailLoginActivity.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.activity.account.EmailLoginActivity
import com.zalredex.android.subapp.shoppingmoa.activity.account.LoginActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

enum class UserFlowNewStartType(val startActivity: Class<out BaseActivity>) {
    LOGIN(LoginActivity::class.java),
    EMAIL_LOGIN(EmailLoginActivity::class.java)
    ;
}
