/*
 * Loads the bold font resource once and caches it in a field, so later calls return the same
 * Typeface. A failed load caches the system bold typeface instead, and the resource is not tried
 * again.
 */
package text

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.zalredex.android.subapp.shoppingmoa.R

/**
 * The app's bold typeface (res/font/app_bold), loaded once at start ([init]) and shared by the
 * views that set it in code.
 */
object FontProvider {

    private var typeface: Typeface? = null

    @JvmStatic
    fun init(context: Context) {
        // Only fills the cache; the returned Typeface is dropped.
        getTypeface(context)
    }

    /**
     * The app typeface, or the system's bold one if the font cannot be loaded.
     */
    @JvmStatic
    fun getTypeface(context: Context): Typeface =
        typeface ?: (runCatching { ResourcesCompat.getFont(context, R.font.app_bold) }.getOrNull() ?: Typeface.DEFAULT_BOLD)
            .also { typeface = it }
}
