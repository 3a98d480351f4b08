/*
 * Fetches the app's remote config list from the base server over Retrofit, authenticating each
 * call with SDK headers. On the first fetch, the Retrofit instance and the API proxy are built and
 * then reused for later calls. Requests pass through an interceptor that adds default headers,
 * then through Brotli decoding, before Gson turns the body into ConfigsDto.
 */
package com.zenvitec.config.internal

import android.content.Context
import com.zenvitec.lib.endpoint.ServerDomain
import com.zenvitec.lib.endpoint.ServerUrlSettings
import com.zenvitec.lib.header.HeaderBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.brotli.BrotliInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class ConfigsApiClient(
    private val context: Context,
    private val appId: String,
    private val sdkName: String,
    private val sdkVersion: String,
    private val sdkVersionCode: Int,
) {

    /**
     * Built lazily by getRetrofitInstance and kept for the client's lifetime.
     */
    private var retrofit: Retrofit? = null

    private var configsApi: ConfigsApi? = null

    /**
     * Errors from the network call or JSON parsing are not caught here and propagate to the
     * caller.
     */
    suspend fun fetchRemoteConfigs(): List<ConfigDto> {
        val api = getConfigsApiInstance()
        return api.getConfigs(appId).configs
    }


    private fun getConfigsApiInstance(): ConfigsApi {
        val retrofit: Retrofit = getRetrofitInstance()
        retrofit.create(ConfigsApi::class.java)
        if (configsApi == null) {
            configsApi = retrofit.create(ConfigsApi::class.java)
        }
        return configsApi!!
    }

    private fun getRetrofitInstance(): Retrofit {
        if (retrofit == null) {
            // The URL is read only when the instance is first built, so later settings changes
            // don't reach an existing client.
            val url = ServerUrlSettings.get(ServerDomain.BASE, "/").url
            val httpClientBuilder = OkHttpClient.Builder()
            httpClientBuilder.addInterceptor(defaultHeaderInterceptor())
            // Lets the client accept Brotli-encoded responses and decompresses them before Gson
            // parsing.
            httpClientBuilder.addInterceptor(BrotliInterceptor)
            retrofit = Retrofit.Builder()
                .baseUrl(url)
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit!!
    }

    private fun defaultHeaderInterceptor(): Interceptor {
        // Headers are rebuilt for every request, so values derived from the context reflect the
        // moment of the call.
        return Interceptor { chain ->
            val original = chain.request()
            val requestBuilder = original.newBuilder()
                .method(original.method, original.body)
            val headers = HeaderBuilder(
                appId,
                sdkName,
                sdkVersion,
                sdkVersionCode,
            ).buildDefaultHeaders(context)
            for (entry in headers.entries) {
                // addHeader appends rather than replaces, so a name already on the request ends up
                // with two values.
                requestBuilder.addHeader(entry.key, entry.value)
            }
            val request = requestBuilder.build()
            chain.proceed(request)
        }
    }
}
