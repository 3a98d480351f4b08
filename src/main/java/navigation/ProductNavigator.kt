/*
 * Builds one intent for NormalProductDetailActivity and then refines it. Offline, it marks an
 * error at once. Online, it fetches the product while the activity logger runs. It then either
 * switches the intent to the live page, attaches the product and ads, or turns the failure into an
 * error code. In every case the page is awaited under RequestCode.DETAIL_ITEM, and its result is
 * copied into a new ActivityResult.
 */
package navigation

import android.content.Intent
import androidx.activity.result.ActivityResult
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.LiveStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductApi
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.putExtra
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchProductException
import logging.ActivityLogger
import report.ErrorReporter
import util.NetworkChecker
import java.io.Serializable
import kotlinx.coroutines.CancellationException

/**
 * Opens a TV product's page: loads the product, then starts the live channels at its shop when
 * it is on air now, else the product page with the product and its ads. Offline, or when the
 * load fails, the product page opens with only its error ("error_code": 0 offline, 1 API error,
 * 2 no such product). Suspends until the page closes and returns its result (RESULT_OK with
 * "tvshop_product_id" on back).
 */
object ProductNavigator {

    /**
     * Both pages are started by class name through setClassName.
     */
    const val NORMAL_ACTIVITY = "com.zalredex.android.subapp.shoppingmoa.activity.product.NormalProductDetailActivity"
    const val LIVE_ACTIVITY = "com.zalredex.android.subapp.shoppingmoa.activity.product.LiveProductDetailActivity"

    /**
     * [from] names where the product was opened (sent with the page's stats); [extraParams] go to
     * the page as string extras (stat params, "keyword", "push_product_id"...); [isFromIntent]
     * marks a page opened from an outside link.
     */
    @JvmStatic
    @JvmOverloads
    suspend fun openProduct(
        activity: BaseActivity,
        id: TvshopProductId,
        from: String,
        extraParams: Map<String, String>? = null,
        isFromIntent: Boolean = false,
    ): ActivityResult {
        val intent = Intent().setClassName(activity, NORMAL_ACTIVITY)
            .putExtra("tvshop_product_id", id.asInt)
            .putExtra("from", from)
            .putExtra("sfrom", activity.screenName)
            .putExtra("is_from_intent", isFromIntent)
        // These are put after the fixed extras, so an extraParams key such as "from" replaces the
        // value set above.
        extraParams?.forEach { (key, value) -> intent.putExtra(key, value) }

        // Offline, neither the API nor the logger runs, and the page gets no product.
        if (!NetworkChecker.isConnected(activity, false)) {
            intent.putExtra("error_code", 0)
        } else {
            val logTag = "OPEN_PRODUCT_DETAIL"
            ActivityLogger.start(activity)
            try {
                val item = TvshopProductApi.getItem(id, from, Throwable(logTag))
                val shop = item.product.shop
                // Both conditions are needed: a live product with a null shop still gets the
                // normal page with its data.
                if (item.product.liveStatusByNow() == LiveStatus.LIVE && shop != null) {
                    // The live page gets the shop's raw name but no product object;
                    // "tvshop_product_id" and the other extras stay.
                    intent.setClassName(activity, LIVE_ACTIVITY).putExtra("shop", shop.rawName)
                } else {
                    intent.putExtra("tvshop_product", item.product)
                    // The ArrayList copy cast to Serializable picks the Serializable putExtra
                    // overload for the ads.
                    intent.putExtra("moa_ad_list", ArrayList(item.ads) as Serializable)
                }
            } catch (e: CancellationException) {
                // This must come before the Exception catch, since CancellationException is an
                // Exception. Caught there, a cancelled open would be reported and would start the
                // error page.
                throw e
            } catch (e: NoSuchProductException) {
                // A missing product is not sent to ErrorReporter, unlike the generic failure
                // below.
                intent.putExtra("error_code", 2)
            } catch (e: Exception) {
                ErrorReporter.report(ErrorReporter.buildReport(logTag, e))
                intent.putExtra("error_code", 1)
            } finally {
                // Runs on success, on each error and on cancellation, so the logger and the report
                // tag are always closed.
                ErrorReporter.end(logTag)
                ActivityLogger.stop()
            }
        }
        val result = activity.awaitActivityResult(intent, RequestCode.DETAIL_ITEM)
        return ActivityResult(result.resultCode, result.intent)
    }
}
