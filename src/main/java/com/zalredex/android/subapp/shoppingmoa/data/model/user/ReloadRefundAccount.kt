/*
 * Asks RefundAccountRepository to reload, passing a new Throwable labelled REFUND_ACCOUNT_UPDATE,
 * which is never thrown.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.model.refund.RefundAccountRepository

suspend fun reloadRefundAccount() {
    RefundAccountRepository.reload(Throwable("REFUND_ACCOUNT_UPDATE"))
}
