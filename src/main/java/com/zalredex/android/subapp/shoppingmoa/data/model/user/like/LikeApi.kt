/*
 * Wraps the user like endpoints in suspend calls that run on the IO dispatcher. getList,
 * removeLike and setLike address a per-user like path built from the current user setting's id and
 * use the default client; addLikes and getLikes call the commerce likes endpoint with a bearer
 * access token. Each method builds a request with createRequest, executes it, turns a failing
 * status into an exception, closes the response body and reports the passed throwable to
 * ErrorReporter before and after the request. The per-user calls need a loaded user setting,
 * because its value is dereferenced with !!.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.like

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import extensions.resolve
import kotlinx.serialization.json.jsonObject
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.NewTvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.AccessTokenExpiredException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import model.DatedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.bearer
import com.zalredex.android.subapp.shoppingmoa.util.http.createRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.executeRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.parseJsonArray
import okhttp3.internal.closeQuietly
import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
object LikeApi {

    @JvmStatic
    suspend fun getList(
        count: Int,
        throwable: Throwable
    ): List<DatedItem<TvshopProduct>> = withContext(Dispatchers.IO) {
        ErrorReporter.report(throwable)

        // The page is fixed at 1 and size is count, so only the first count likes are requested;
        // count 20 gives page=1&size=20. A null user setting throws NullPointerException here,
        // before any request is sent.
        val url = ApiUrls.userLikeProduct(UserRepository.userSetting.value!!.id).appendParams("page" to "1", "size" to "$count")
        val api = ApiClientProvider.getClient(ServiceType.DEFAULT).executeRequest(
            createRequest(
                method = HttpMethod.GET,
                url = url
            )
        )

        // A non-success status throws before the body is parsed, so the list is built only from a
        // successful response.
        if (!api.isSuccessful) throw HsmoaApiException(api)
        val list = api.parseJsonArray()
        // Each array element must be a JSON object with image and like_datetime keys, and a
        // missing key throws NullPointerException from !!. The image field is decoded separately
        // and replaces imageUrls with a one-element list.
        val returnList = list.map { it.jsonObject }.map { data ->
            val image = JsonConverter.decode(URLSerializer, data["image"]!!)
            val product = JsonConverter.decode(NewTvshopProduct.serializer(), data)
                .copy(imageUrls = listOf(image))

            // The like time is paired with its product in a DatedItem, and the list keeps the
            // order of the server's array.
            val likeDateTime: BirthDay = JsonConverter.decode(BirthDay.Serializer, data["like_datetime"]!!)

            DatedItem(likeDateTime, product)
        }
        // The body is closed only after the whole array has been mapped.
        api.body?.closeQuietly()

        ErrorReporter.report(throwable)
        returnList
    }

    @JvmStatic
    suspend fun removeLike(id: TvshopProductId, throwable: Throwable) = withContext(Dispatchers.IO) {
        ErrorReporter.report(throwable)

        // The product id is appended to the per-user like path; setLike sends a POST to this same
        // URL, so the HTTP method alone decides removal or addition.
        val url = ApiUrls.userLikeProduct(UserRepository.userSetting.value!!.id).resolve("/${id}")
        val api = ApiClientProvider.getClient(ServiceType.DEFAULT).executeRequest(
            createRequest(
                method = HttpMethod.DELETE,
                url = url
            )
        )

        if (!api.isSuccessful) throw HsmoaApiException(api)
        api.body?.closeQuietly()

        ErrorReporter.report(throwable)
    }

    @JvmStatic
    suspend fun setLike(id: TvshopProductId, throwable: Throwable) = withContext(Dispatchers.IO) {
        ErrorReporter.report(throwable)

        val url = ApiUrls.userLikeProduct(UserRepository.userSetting.value!!.id).resolve("/${id}")
        val api = ApiClientProvider.getClient(ServiceType.DEFAULT).executeRequest(
            createRequest(
                method = HttpMethod.POST,
                url = url
            )
        )

        if (!api.isSuccessful) throw HsmoaApiException(api)
        api.body?.closeQuietly()

        ErrorReporter.report(throwable)
    }

    /**
     * 좋아요 추가
     */
    suspend fun addLikes(
        itemId: Int,
        accessToken: ZalredexAccessToken,
        throwable: Throwable
    ) = withContext(Dispatchers.IO) {
        ErrorReporter.report(throwable)

        // The item id is written into the JSON text as it is, so itemId 5 gives the body
        // {"item_id": 5}.
        val api = createRequest(
            method = HttpMethod.POST,
            url = ApiUrls.likes,
            body = jsonBody("""
        {
            "item_id": $itemId
        }
        """)
        ).newBuilder()
            .header("Authorization", accessToken.bearer())
            .build()

        // This call goes through the commerce client rather than the default one used by the
        // per-user methods.
        val response = ApiClientProvider.getClient(ServiceType.COMMERCE).executeRequest(api)
        // The 400 and 401 branches come before the generic check, so those codes map to
        // BadRequestException and AccessTokenExpiredException. Every other failing code maps to
        // HsmoaApiException.
        when {
            response.code == 400 -> throw BadRequestException(response, "잘못된 요청")
            response.code == 401 -> throw AccessTokenExpiredException(response)
            !response.isSuccessful -> throw HsmoaApiException(response)
        }
        response.body?.closeQuietly()

        ErrorReporter.report(throwable)
    }

    /**
     * 좋아요 조회
     */
    suspend fun getLikes(
        accessToken: ZalredexAccessToken,
        throwable: Throwable
    ) = withContext(Dispatchers.IO) {
        ErrorReporter.report(throwable)

        // Any User-Token header is removed from the built request before the bearer Authorization
        // header is added.
        val api = createRequest(
            method = HttpMethod.GET,
            url = ApiUrls.likes
        ).newBuilder()
            .removeHeader("User-Token")
            .header("Authorization", accessToken.bearer())
            .build()

        val response = ApiClientProvider.getClient(ServiceType.COMMERCE).executeRequest(api)
        when {
            response.code == 400 -> throw BadRequestException(response, "잘못된 요청")
            response.code == 401 -> throw AccessTokenExpiredException(response)
            !response.isSuccessful -> throw HsmoaApiException(response)
        }
        response.body?.closeQuietly()

        ErrorReporter.report(throwable)
    }
}
