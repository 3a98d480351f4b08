/*
 * Only hands the application context to FontProvider.init.
 */
package startup

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import text.FontProvider

/**
 * The part of the application's start-up a screen's texts rely on (the app font). A screen that can
 * be the first one of a process Android restored makes sure of it; loading it again changes nothing.
 */
object AppStartup {
    @JvmStatic
    fun ensureStarted() {
        FontProvider.init(AppContextProvider.context)
    }
}
