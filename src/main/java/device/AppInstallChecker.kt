/*
 * Asks the package manager for the package's info and treats a missing package as not installed.
 */
package device

import android.content.Context
import android.content.pm.PackageManager

/** Whether an outside app (a share target) is installed. */
object AppInstallChecker {

    @JvmStatic
    fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
