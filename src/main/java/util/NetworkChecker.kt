/*
 * Answers connectivity questions from the ConnectivityManager's active network. isConnected also
 * shows the network_error toast when offline unless toast is false, and isMobileNetwork compares
 * the network's type with TYPE_MOBILE. A null context makes both answer false.
 */
package util

import android.content.Context
import android.net.ConnectivityManager
import com.zalredex.android.subapp.shoppingmoa.R
import toast.ProductToastNotifier

/**
 * Whether the device is online, checked before a request or a page load. Offline, the user is
 * told so with a toast unless the caller shows its own error view (toast = false). Without a
 * context (a screen already gone) it answers false.
 */
object NetworkChecker {

    @JvmStatic
    @JvmOverloads
    fun isConnected(context: Context?, toast: Boolean = true): Boolean {
        context ?: return false
        // No active network, or no ConnectivityManager, leaves null here, which counts as offline.
        val connected = network(context)?.isConnected == true
        if (!connected && toast) ProductToastNotifier.show(context, R.string.network_error)
        return connected
    }

    /** True on a mobile data network (LTE, ...), where the live video asks before it plays. */
    @JvmStatic
    fun isMobileNetwork(context: Context?): Boolean =
        context != null && network(context)?.type == ConnectivityManager.TYPE_MOBILE

    private fun network(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
}
