/*
 * main looks up the attribution SDK's EventQueue for the application context, while the
 * product-detail functions log straight to Firebase Analytics through HsmoaApplication.analytics.
 * Product ids go as strings, and a product without a shop sends a null brand.
 */
package log

import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import io.jalvato.statistics.EventQueue

/** The app's analytics. [main] is the attribution SDK's event queue: events wait up to 5 s, flush sends them now. */
object Analytics {
    /**
     * This is a getter, not a stored value, so every access calls EventQueue.getInstance again.
     */
    @JvmStatic
    val main: EventQueue
        get() = EventQueue.getInstance(AppContextProvider.context)

    /** A product page shown ([from]: where it was opened), as Firebase's view_item. */
    @JvmStatic
    fun logProductDetail(product: TvshopProduct, from: String) = HsmoaApplication.analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to product.id.toString(),
        FirebaseAnalytics.Param.ITEM_NAME to product.name,
        FirebaseAnalytics.Param.ITEM_BRAND to product.shop?.rawName,
        FirebaseAnalytics.Param.PRICE to product.price,
        "from" to from,
    ))

    /** The product page is left. */
    @JvmStatic
    fun endProductDetail() = HsmoaApplication.analytics.logEvent("product_detail_end", null)
}
