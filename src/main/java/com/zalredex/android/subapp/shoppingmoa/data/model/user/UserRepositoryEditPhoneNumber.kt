/*
 * Pairs the stored oldUser with phoneNumber, reading both without changing them.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

suspend fun UserRepository.editPhoneNumberPair(): Pair<OldUser, String> {
    return oldUser to phoneNumber
}
