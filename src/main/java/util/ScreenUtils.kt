/*
 * Screen measurements from a context's resources or from a view. The display size and the
 * orientation fall back to the app-wide context when none is given. The status bar height is
 * looked up by its system resource name, and a view's top is read in screen coordinates.
 */
package util

import android.content.Context
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import android.content.res.Configuration
import android.graphics.Point
import android.view.View

object ScreenUtils {

    /**
     * The display's size in pixels (x width, y height) in the current orientation (the app's
     * context when none is given).
     */
    @JvmStatic
    fun getScreenSize(context: Context?): Point {
        val metrics = (context ?: AppContextProvider.context).resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * Any orientation other than landscape, including an undefined one, counts as portrait.
     */
    @JvmStatic
    fun isPortrait(context: Context?): Boolean =
        (context ?: AppContextProvider.context).resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

    /**
     * The status bar's height in pixels, or 0 where the system declares none.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // getIdentifier returns 0 when the platform defines no such dimen, hence the check.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * The top of the view on the screen, in pixels.
     */
    @JvmStatic
    fun getLocationY(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // getLocationOnScreen fills x, then y, so index 1 is the top edge, counted from the
        // screen's top.
        return location[1]
    }
}
