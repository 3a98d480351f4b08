/*
 * Settles a WebView certificate error with a dialog that is shown once per setting of a PrefStore
 * flag. The flag is cleared before the dialog shows, so later errors are cancelled until the flag
 * is set to true again.
 */
package com.zalredex.android.subapp.shoppingmoa.util

import android.net.http.SslError
import android.webkit.SslErrorHandler
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import dialog.AlertDialogBuilder
import util.PrefStore

/**
 * A web page's certificate error: the user is asked once per screen (the screen sets
 * PrefKey.SSL_DIALOG when it opens) whether to go on loading it; without an answer, or when
 * already asked, the page is not loaded.
 */
object SslErrorHelper {

    @JvmStatic
    fun handle(activity: BaseActivity, handler: SslErrorHandler, error: SslError) {
        // Cancels at once when the flag is off or the activity is finishing; the default of true
        // means an unset flag allows one dialog.
        if (!PrefStore.get(PrefKey.SSL_DIALOG, true) || activity.isFinishing) return handler.cancel()
        // The flag is cleared before the dialog is shown, so a second error that arrives while
        // this dialog is up is cancelled.
        PrefStore.put(PrefKey.SSL_DIALOG, false)
        AlertDialogBuilder(activity)
            .setMessage(R.string.ssl_error_message)
            .setButtons(R.string.cancel, null, { handler.cancel() }, R.string.ok, null, { handler.proceed() })
            .setCancelable(true) { handler.cancel() }
            .show()
    }
}
