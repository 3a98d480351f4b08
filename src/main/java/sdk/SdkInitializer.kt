/*
 * Makes sure a default FirebaseApp exists for the application context.
 */
package sdk

import com.google.firebase.FirebaseApp
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider

/**
 * The SDKs a screen reports to at once (Firebase for its screen stats), started with the
 * application; a screen that can open a restored process makes sure they are. Starting them again
 * returns the running instance.
 */
object SdkInitializer {
    @JvmStatic
    fun init() {
        // Initialises only when no FirebaseApp exists yet, so repeated calls do nothing.
        if (FirebaseApp.getApps(AppContextProvider.context).isEmpty()) FirebaseApp.initializeApp(AppContextProvider.context)
    }
}
