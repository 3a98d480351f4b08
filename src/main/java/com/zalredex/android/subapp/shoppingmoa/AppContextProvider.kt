/*
 * Holds process-wide state in static fields. context is set once by init, and the initialized flag
 * is what both isInitialized and isTransparentLaunch report, so setting it changes both answers.
 */
package com.zalredex.android.subapp.shoppingmoa

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import common.BuildConfig

/**
 * The application context and app-wide facts, for code that has no Context of its own. The
 * Application hands itself over in attachBaseContext ([init]), before any screen starts.
 */
object AppContextProvider {
    /**
     * Reading it before init runs throws, since it is lateinit; the private setter leaves init as
     * the only writer.
     */
    @JvmStatic
    lateinit var context: Context
        private set

    /**
     * One Gson instance shared by all callers.
     */
    @JvmField
    val gson = Gson()

    @JvmStatic
    val versionName: String
        get() = BuildConfig.VERSION_NAME

    /**
     * False in each new process until setInitialized(true) runs.
     */
    private var initialized = false
    private var appStartTime = 0L
    private var lastLive = 0L

    @JvmStatic
    fun init(application: Application) {
        // the Application itself: its applicationContext is not set yet in attachBaseContext
        context = application
    }

    @JvmStatic
    fun isDebugBuild(): Boolean = BuildConfig.DEBUG

    /** Debug builds talk to the stage servers (ApiUrls.flag); so do their web pages. */
    @JvmStatic
    fun isStage(): Boolean = isDebugBuild()

    /** True once UserRepository has loaded the user for this process. */
    @JvmStatic
    fun isInitialized() = initialized

    @JvmStatic
    fun setInitialized(value: Boolean) {
        initialized = value
    }

    /**
     * True when a splash starts while the app already runs (its user is loaded): the splash is
     * then see-through instead of covering the running screen.
     */
    @JvmStatic
    fun isTransparentLaunch() = initialized

    @JvmStatic
    fun setAppStartTime(millis: Long) {
        appStartTime = millis
    }

    @JvmStatic
    fun setLastLive(millis: Long) {
        lastLive = millis
    }

    @JvmStatic
    fun getAppNameRes(): Int = R.string.app_name
}
