/*
 * Returns the repository's oldUser exactly as it currently stands, without changing it.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

suspend fun UserRepository.switchAccountCurrentUser(): OldUser = this.oldUser
