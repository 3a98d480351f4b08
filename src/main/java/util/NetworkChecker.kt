package util

import android.content.Context
import android.net.ConnectivityManager
import com.zalredex.android.subapp.shoppingmoa.R
import toast.ProductToastNotifier

/** Whether the device is online. */
object NetworkChecker {

    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** [isConnected]; offline, the user is told to check the network. */
    @JvmStatic
    fun check(context: Context): Boolean =
        isConnected(context).also { if (!it) ProductToastNotifier.show(context, R.string.network_error) }
}
