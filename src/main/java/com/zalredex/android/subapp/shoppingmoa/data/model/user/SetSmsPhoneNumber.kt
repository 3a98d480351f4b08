/*
 * Stores the given phone number in UserRepository as is, without validation.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

fun setSmsPhoneNumber(phoneNumber: String) {
    UserRepository.phoneNumber = phoneNumber
}
