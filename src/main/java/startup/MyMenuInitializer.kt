/*
 * Starts the footer fetch in its own coroutine and returns at once; the Throwable names the logic
 * for error reports, as ErrorReporter's tags do.
 */
package startup

import com.zalredex.android.subapp.shoppingmoa.data.model.companyInfo.CompanyInfoApi
import coroutine.CoroutineScopeFactory
import kotlinx.coroutines.launch

/** What my menu needs from the server when it is made: the company footer, kept in the prefs. */
object MyMenuInitializer {
    fun initialize() {
        CoroutineScopeFactory.create("MYMENU_GET_FOOTER").launch { CompanyInfoApi.getInfo(Throwable("MYMENU_GET_FOOTER")) }
    }
}
