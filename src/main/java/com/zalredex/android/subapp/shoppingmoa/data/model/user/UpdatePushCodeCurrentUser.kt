/*
 * Returns the repository's current oldUser; the body is identical to switchAccountCurrentUser.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

suspend fun UserRepository.updatePushCodeCurrentUser(): OldUser = this.oldUser
