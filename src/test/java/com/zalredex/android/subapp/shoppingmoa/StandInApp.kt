/*
 * Points the app at StubServer before HsmoaApplication's own start-up runs. attachBaseContext
 * writes the server's URL into the stored API, web and ab_session host settings. onCreate installs
 * a test WorkManager and clears FileProvider's cache before calling the parent's onCreate.
 */
package com.zalredex.android.subapp.shoppingmoa

import android.content.Context
import androidx.core.content.FileProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import stubs.server.StubServer
import util.PrefStore

/**
 * The app as every Robolectric test (robolectric.properties) and the start command run it: before
 * HsmoaApplication starts anything, the stand-in server runs and the app's server settings point at
 * it, as they would be stored on a device. One server per test process, since the app reads its
 * API hosts once per process (ApiUrls).
 */
class StandInApp : HsmoaApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // The first access starts the server; later apps in the same process reuse it.
        val url = server.baseUrl
        PrefStore.put(PrefKey.API_BASE_OVERRIDE, url)
        PrefStore.put(PrefKey.WEB_URL, url)
        // commit writes synchronously, so the host is stored before any later start-up code reads
        // it.
        getSharedPreferences("ab_session", MODE_PRIVATE).edit().putString("serverHost", url).commit()
    }

    override fun onCreate() {
        // WorkManager as the system's job scheduler runs it: a work runs once a test says its
        // constraints are met (WorkManagerTestInitHelper.getTestDriver).
        WorkManagerTestInitHelper.initializeTestWorkManager(this, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // FileProvider keeps the folders of the first app it served for the process; each test's app has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The parent runs last, so the test WorkManager and the emptied cache are in place before
        // the app's own onCreate uses them.
        super.onCreate()
    }

    companion object {
        /**
         * lazy starts the server on first use and keeps that one instance for every test in the
         * process.
         */
        val server: StubServer by lazy { StubServer.start() }
    }
}
