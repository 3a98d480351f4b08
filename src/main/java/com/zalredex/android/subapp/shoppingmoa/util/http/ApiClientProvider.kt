/*
 * Builds two OkHttp clients when the object is first used: a default one, and an image one derived
 * from it with newBuilder. The image client shares the default client's dispatcher and connection
 * pool but has longer read and write timeouts. Every lookup, whatever its name, goes through
 * getClient. There IMAGE selects the image client, and every other service type gets the default
 * one.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** Which server API a call goes to; each gets its client from [ApiClientProvider]. */
enum class ServiceType { DEFAULT, COMMERCE, IMAGE, STATIC, AUTHENTICATE }

enum class HttpMethod { GET, POST, PUT, PATCH, DELETE }

typealias HttpClient = OkHttpClient

/**
 * The HTTP clients, one per [ServiceType], sharing one Dispatcher and connection pool (image
 * uploads get longer timeouts). Headers are set by the request builders, not here.
 */
object ApiClientProvider {
    /** The shared dispatcher, for clients built elsewhere (image loading). */
    @JvmStatic
    val dispatcher = Dispatcher()

    private val default: OkHttpClient = OkHttpClient.Builder()
        .dispatcher(dispatcher)
        .connectionPool(ConnectionPool())
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * newBuilder copies the default client's settings. The 10-second connect timeout carries over,
     * while reads and writes get 60 seconds each.
     */
    private val image: OkHttpClient = default.newBuilder()
        .writeTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    @JvmStatic
    val instance get() = this

    @JvmStatic
    fun getClient(type: ServiceType): OkHttpClient = if (type == ServiceType.IMAGE) image else default

    @JvmStatic
    fun client(type: ServiceType) = getClient(type)

    @JvmStatic
    fun get(type: ServiceType) = getClient(type)

    @JvmStatic
    fun getHttpClient(type: ServiceType) = getClient(type)

    @JvmStatic
    fun forService(type: ServiceType) = getClient(type)
}

val httpClient: OkHttpClient
    get() = ApiClientProvider.getClient(ServiceType.DEFAULT)
