/*
 * Keeps the user's refund account in a LiveData and loads or edits it through RefundAccountApi
 * with UserRepository's access token. reload and editRefundAccount each run between
 * ErrorReporter.begin and end with the caller's Throwable, and both post their result, so
 * observers of refundAccount always see the latest fetch or edit. getRefundAccountBanks only
 * returns the bank list and leaves that state alone.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.refund

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import report.ErrorReporter

object RefundAccountRepository {

    private val _refundAccount = MutableLiveData<RefundAccount>()
    val refundAccount: LiveData<RefundAccount> = _refundAccount

    suspend fun reload(newTraceParent: Throwable): RefundAccount? {
        ErrorReporter.begin(newTraceParent)

        val newRefundAccount = try {
            getRefundAccount()
        } catch (e: NotFoundException) {
            null
        }

        ErrorReporter.end(newTraceParent)

        _refundAccount.postValue(newRefundAccount)
        return newRefundAccount
    }

    suspend fun editRefundAccount(
        accountName: String,
        accountNumber: String,
        bankCode: String,
        throwable: Throwable
    ) = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)

        val newRefundAccount = RefundAccountApi.editRefundAccount(
            UserRepository.userAuth.accessToken,
            accountName,
            accountNumber,
            bankCode
        )

        // postValue is needed because this block runs on Dispatchers.IO, and setValue may only be
        // called on the main thread.
        _refundAccount.postValue(newRefundAccount)

        ErrorReporter.end(throwable)

        newRefundAccount
    }

    suspend fun getRefundAccountBanks() = withContext(Dispatchers.IO) {
        RefundAccountApi.getRefundAccountBanks(UserRepository.userAuth.accessToken)
    }

    /**
     * Private because reload is the path that publishes the result, while this call only fetches
     * it.
     */
    private suspend fun getRefundAccount() = withContext(Dispatchers.IO) {
        RefundAccountApi.getRefundAccount(UserRepository.userAuth.accessToken)
    }
}
