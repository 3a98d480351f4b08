/*
 * Loads the data of a TV-shopping product page from the API: the product and its ads, the purchase
 * toast, related search keywords, recommended products and the products on air now. Every call
 * runs on the IO dispatcher under withTracedContext with the caller's tag and goes through the
 * private get. get turns a 404 into NoSuchProductException and leaves other error statuses to
 * throwIfError. Most answers are decoded with JsonConverter, while recommendations go through
 * OldTvshopProduct.parseJson.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.ProductRecommend
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAd
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdApi
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.buildRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchProductException
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.parseBody
import com.zalredex.android.subapp.shoppingmoa.util.http.throwIfError
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.util.json.asBoolean
import com.zalredex.android.subapp.shoppingmoa.util.json.asStringOrNull
import coroutine.withTracedContext
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/** A TV product's page: the product with its ads, its toast, its related keywords and recommendations. */
object TvshopProductApi {
    /**
     * Pairs the decoded product with the ads that MoaAdApi.parse has already built as MoaAd
     * subclasses.
     */
    class Item(val product: TvshopProduct, val ads: List<MoaAd>)

    class Toast(val exposeStatus: Boolean, val results: ProductToast)

    /** A search keyword related to the product. */
    data class RecoKeyword(val name: String)

    /** The product (one airing) with the ads of its page; [from] names the screen it was opened from. */
    @JvmStatic
    suspend fun getItem(id: TvshopProductId, from: String?, tag: Throwable?): Item = withTracedContext(Dispatchers.IO, tag) {
        val json = get(ApiUrls.tvshopProduct(id).appendParams("from" to from))
        /**
         * A missing "ads" key gives an empty ad list, while a missing "product" key throws at the
         * !!.
         */
        Item(
            JsonConverter.decode(NewTvshopProduct.serializer(), json["product"]!!),
            MoaAdApi.parse(json["ads"]?.jsonArray.orEmpty().map { it.jsonObject }),
        )
    }

    /** The "how many bought" toast of the product page, when the server has one to show. */
    @JvmStatic
    suspend fun getToast(id: TvshopProductId, tag: Throwable?): Toast = withTracedContext(Dispatchers.IO, tag) {
        val json = get(ApiUrls.getProductToast.appendParams("pid" to id.toString()))
        // exposeStatus is false when expose_status is absent or not true. "results" is always
        // decoded, so a missing key throws.
        Toast(json["expose_status"]?.asBoolean == true, JsonConverter.decode(ProductToast.serializer(), json["results"]!!))
    }

    /**
     * Entries without a "name" string are skipped, so the list can be shorter than "data".
     */
    @JvmStatic
    suspend fun getRecoKeywords(id: TvshopProductId, tag: Throwable?): List<RecoKeyword> = withTracedContext(Dispatchers.IO, tag) {
        get(ApiUrls.getGoodsQueryList.appendParams("entity_id" to id.toString()))["data"]!!.jsonArray
            .mapNotNull { it.jsonObject["name"]?.asStringOrNull }
            .map(::RecoKeyword)
    }

    /** Products to recommend beside this one (for a live product page when [isLive]). */
    @JvmStatic
    suspend fun getRecoProduct(id: TvshopProductId, isLive: Boolean, tag: Throwable?): TvshopRecommendProduct = withTracedContext(Dispatchers.IO, tag) {
        // The count is fixed at 20, and isLive is sent as "1" or "0".
        val url = ApiUrls.getRecoProductList.appendParams(
            "entity_id" to id.toString(), "num" to "20", "abtest" to ProductRecommend.entityRecoGroup, "is_live" to if (isLive) "1" else "0")
        val json = get(url)
        TvshopRecommendProduct().apply {
            // A missing or empty reco_name falls back to the app's string resource.
            recoName = json["reco_name"]?.asStringOrNull?.takeIf { it.isNotEmpty() }
                ?: AppContextProvider.context.getString(R.string.timeline_product_recommend_text)
            // Each entry is turned back into JSON text, because OldTvshopProduct.parseJson takes a
            // string.
            list.addAll(json["data"]!!.jsonArray.map { OldTvshopProduct.parseJson(it.toString()) })
        }
    }

    /** The products on air now, one per channel that is broadcasting. */
    @JvmStatic
    suspend fun getLiveProducts(tag: Throwable?): List<TvshopProduct> = withTracedContext(Dispatchers.IO, tag) {
        get(ApiUrls.tvshopProductLive)["list"]!!.jsonArray.map { JsonConverter.decode(NewTvshopProduct.serializer(), it) }
    }

    private fun get(url: URL): JsonObject {
        val response = ApiClientProvider.getClient(ServiceType.DEFAULT).execute(buildRequest(HttpMethod.GET, url))
        // The 404 is checked before throwIfError so that a missing product gets its own exception
        // type.
        if (response.code == 404) throw NoSuchProductException(response)
        // use closes the response once the body is parsed, even when parsing throws.
        return response.throwIfError().use { it.parseBody() }
    }
}
