/*
 * Sends the stats in one coroutine, install first and then app start, so they go out in that
 * order.
 */
package splash

import android.app.Activity
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import coroutine.CoroutineScopeFactory
import kotlinx.coroutines.launch
import util.PrefStore
import util.StatSender

/** What every start of the app reports: the install once, then each app start. */
object SplashHelper {

    @JvmStatic
    fun init(activity: Activity) {
        CoroutineScopeFactory.create("SPLASH_STAT").launch {
            if (!PrefStore.get(PrefKey.SEND_APP_INSTALL_STAT, false)) {
                StatSender.send(StatUrls.install)
                // The flag is written only after the install stat's send returns, so a send that
                // throws leaves the install stat to be tried again on the next start.
                PrefStore.put(PrefKey.SEND_APP_INSTALL_STAT, true)
            }
            StatSender.send(StatUrls.appStart)
        }
    }
}
