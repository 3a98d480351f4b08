/*
 * Returns authDataForSwitch, throwing NullPointerException through !! when it is still null.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

suspend fun UserRepository.switchAccountFinallyCurrentAuthData(): AuthDataForSwitch = this.authDataForSwitch!!
