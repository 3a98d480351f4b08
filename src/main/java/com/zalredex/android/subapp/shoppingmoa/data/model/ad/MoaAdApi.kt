/*
 * Fetches ads over HTTP and turns each JSON result into the MoaAd subclass that its "type" string
 * maps to. The types table links each subclass to its wire name and its constructor. getList turns
 * the requested classes into names for the query, and parse goes back from a result's name to a
 * constructor. Every network call runs on the IO dispatcher under withTracedContext with the
 * caller's tag. Each response passes throwIfError before its body is touched.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.ad

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.buildRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.parseBody
import com.zalredex.android.subapp.shoppingmoa.util.http.throwIfError
import com.zalredex.android.subapp.shoppingmoa.util.json.asString
import coroutine.withTracedContext
import java.net.URL
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import okhttp3.internal.closeQuietly

/**
 * The ad server (ApiUrls.moaAdBase): the ads of each slot, the ads of a product page, and the
 * show/click log. Each ad's "type" names the slot and so the class built from it.
 */
object MoaAdApi {
    /**
     * A class missing from this map makes getValue throw in getList. A wire name missing from it
     * makes parse drop that result without notice. Names must be unique, since parse takes the
     * first match. For example, a result of type "splash" becomes SplashAd(json), and a result of
     * any unlisted type gives null, which mapNotNull removes.
     */
    private val types: Map<KClass<out MoaAd>, Pair<String, (JsonObject) -> MoaAd>> = mapOf(
        RollingBannerAd::class to ("rolling_banner" to ::RollingBannerAd),
        FloatingBannerAd::class to ("floating_banner" to ::FloatingBannerAd),
        MidPopupAd::class to ("mid_popup" to ::MidPopupAd),
        FinishPopupAd::class to ("finish_popup" to ::FinishPopupAd),
        SplashAd::class to ("splash" to ::SplashAd),
        ProductDetailBannerAd::class to ("product_detail_banner" to ::ProductDetailBannerAd),
        ProductDetailEventAlarmAd::class to ("product_detail_event_alarm" to ::ProductDetailEventAlarmAd),
    )

    /** The running ads of the given slots. */
    @JvmStatic
    suspend fun getList(tag: Throwable?, vararg adTypes: KClass<out MoaAd>): List<MoaAd> = withTracedContext(Dispatchers.IO, tag) {
        get(ApiUrls.ad.appendParams("types" to adTypes.joinToString(",") { types.getValue(it).first }))
    }

    /** The banner ads of a product page. */
    @JvmStatic
    suspend fun getProductAdList(productId: Int, tag: Throwable?): MutableList<ProductDetailBannerAd> =
        withTracedContext(Dispatchers.IO, tag) { get(ApiUrls.productDetailAd(productId)).filterIsInstance<ProductDetailBannerAd>().toMutableList() }

    /** Tells the ad server the ad was shown or clicked. */
    @JvmStatic
    suspend fun log(id: MoaAdId, type: MoaAdLogType, tag: Throwable?) = withTracedContext(Dispatchers.IO, tag) {
        val request = buildRequest(HttpMethod.GET, ApiUrls.adLog.appendParams("id" to id.toString(), "type" to type.rawName))
        // Only the status matters here. An error status throws from throwIfError, and otherwise
        // the response is closed without its body being read.
        ApiClientProvider.getClient(ServiceType.DEFAULT).execute(request).throwIfError().close()
    }

    /** Builds the ads of an answer's "results"; an ad of a type the app does not know is left out. */
    internal fun parse(results: List<JsonObject>): List<MoaAd> = results.mapNotNull { json ->
        types.values.firstOrNull { it.first == json["type"]?.asString }?.second?.invoke(json)
    }

    /**
     * Shared by getList and getProductAdList. Both answers carry their ads under "results", and an
     * answer without that key throws at the !!.
     */
    private fun get(url: URL): List<MoaAd> {
        val response = ApiClientProvider.getClient(ServiceType.DEFAULT).execute(buildRequest(HttpMethod.GET, url)).throwIfError()
        val json = response.parseBody()
        // The body is parsed before it is closed. closeQuietly ignores any failure while closing.
        response.body?.closeQuietly()
        return parse(json["results"]!!.jsonArray.map { it.jsonObject })
    }
}
