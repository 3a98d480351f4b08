package com.zalredex.android.subapp.shoppingmoa.data.model.user

/**
 * Returns null when the old user has no account, otherwise Unit.
 */
suspend fun UserRepository.checkOldVersionUser(oldToken: UserToken): Unit? {
    // Fall back to an empty user when the old token can no longer be resolved
    val user = try { UserApi.getInfo(oldToken) }
    catch (e: Throwable) { OldUser(OldUserId.Empty, oldToken) }
    // Stored before the account lookup, so even the empty fallback replaces the previous value.
    oldUser = user
    return oldUser.oldAccount?.let { oldAccount ->
        UserRepository.oldAccount = AccountApi.getInfo(oldAccount.id, oldUser.token)
    }
}
