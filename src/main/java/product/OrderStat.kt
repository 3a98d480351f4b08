/*
 * Both order actions first send their stat and then act. The stat goes out in its own coroutine
 * scope, so the call or the page opening does not wait for it. Every stat carries the product's
 * id, shop, price and current broadcast state along with the three click locations.
 */
package product

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import coroutine.CoroutineScopeFactory
import kotlinx.coroutines.launch
import util.PhoneCaller
import util.StatSender
import web.openUrl

/*
 * Ordering a TV product outside the app: by phone (the broadcast's ARS or call number, dialled) or
 * on the shop's site. Each order click is counted (stat callclick / buyclick) with where it was
 * made: [type] names the button ("portrait_ars", "landscape", ...), [from] the page, [sfrom] where
 * the page was opened from.
 */

/** Dials the product's ARS number when [isArs], else its call number. */
fun trackClick(activity: BaseActivity, product: TvshopProduct, type: String, from: String, sfrom: String, isArs: Boolean) {
    // With no live info the number is null and is passed on as such.
    val number = if (isArs) product.liveInfo?.arsNumber else product.liveInfo?.callNumber
    send(StatUrls.callclick, product, type, from, sfrom, "is_ars" to if (isArs) "1" else "0")
    PhoneCaller.call(activity, number, null)
}

/** Opens the product on its shop's site. */
fun trackSiteClick(activity: BaseActivity, product: TvshopProduct, type: String, from: String, sfrom: String) {
    send(StatUrls.buyclick, product, type, from, sfrom)
    // The stat has already been sent when the product has no url for [from]; in that case nothing
    // opens.
    val url = product.getUrl(from) ?: return
    activity.activityScope.launch { activity.openUrl(url) }
}

private fun send(url: java.net.URL, product: TvshopProduct, type: String, from: String, sfrom: String, vararg extra: Pair<String, String>) {
    // "live" is the ordinal of the current LiveStatus, and a product with no shop sends an empty
    // "site".
    val params = mapOf(
        "entity_id" to product.id.toString(),
        "site" to (product.shop?.rawName ?: ""),
        "price" to product.price.toString(),
        "live" to product.liveStatusByNow().ordinal.toString(),
        "type" to type,
        "from" to from,
        "sfrom" to sfrom,
    ) + extra
    CoroutineScopeFactory.create().launch { StatSender.send(url, params) }
}
