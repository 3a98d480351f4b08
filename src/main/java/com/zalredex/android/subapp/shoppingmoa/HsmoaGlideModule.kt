/*
 * Configures Glide for the whole app. Image downloads go through an OkHttp client that uses the
 * API client's dispatcher, and memory and disk caches have a fixed size. Glide's disk-cache and
 * animation executors pass errors to ErrorReporter.
 */
package com.zalredex.android.subapp.shoppingmoa

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import report.ErrorReporter
import executor.ErrorHandlers
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import okhttp3.OkHttpClient
import java.io.InputStream
import java.util.concurrent.TimeUnit

@GlideModule
class HsmoaGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val builder = OkHttpClient.Builder()
            .dispatcher(ApiClientProvider.dispatcher)
        builder.connectTimeout(60, TimeUnit.SECONDS)
        builder.readTimeout(60, TimeUnit.SECONDS)
        builder.writeTimeout(60, TimeUnit.SECONDS)
        registry.append(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(builder.build())
        )
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 1024 * 1024 * 20 = 20,971,520 bytes, and the same figure sets both the in-memory LRU
        // limit and the internal disk cache limit.
        val diskSize = 1024 * 1024 * 20 // 20MB
        builder.setMemoryCache(LruResourceCache(diskSize.toLong()))
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, diskSize.toLong()))

        // The Throwable is turned into its string form before reporting, so only its class and
        // message reach ErrorReporter.
        val errorListener = ErrorHandlers.Listener { t ->
            ErrorReporter.report(t.toString())
        }
        builder.setDiskCacheExecutor(ErrorHandlers.executor(errorListener))
        builder.setAnimationExecutor(ErrorHandlers.animationExecutor(errorListener))
    }
}
