/*
 * Sets up process-wide services when the app starts and reports when the whole app moves between
 * foreground and background. attachBaseContext runs first and fills AppContextProvider, which
 * initWorkManager and initFont later read. onCreate then runs the setup steps in a fixed order and
 * registers the object with ProcessLifecycleOwner last, so the two stat hooks only fire once setup
 * has finished. The companion's analytics getter only works after initFirebase has stored an
 * instance.
 */
package com.zalredex.android.subapp.shoppingmoa

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import androidx.work.WorkManager
import io.jalvato.JalvaTo
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import kakao.KakaoSdk
import kotlinx.coroutines.launch
import report.ErrorReporter
import io.reactivex.plugins.RxJavaPlugins
import util.Logger
import util.StatSender
import worker.PowerConnectedWorker
import coroutine.CoroutineScopeFactory
import text.FontProvider

open class HsmoaApplication : MultiDexApplication(), LifecycleObserver {

    /**
     * mAnalytics is assigned only in initFirebase, so reading analytics before onCreate reaches
     * that step throws a NullPointerException through the !! operator.
     */
    companion object {
        @JvmStatic
        val analytics: FirebaseAnalytics get() = mAnalytics!!
        private var mAnalytics: FirebaseAnalytics? = null
    }

    /**
     * For create, destroy, pause, resume and save-state, sends one line with the activity's class
     * name and the event to both Logger and ErrorReporter; start and stop events are ignored.
     */
    class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Logger.log("${activity.localClassName} Created")
            ErrorReporter.report("${activity.localClassName} Created")
        }

        override fun onActivityDestroyed(activity: Activity) {
            Logger.log("${activity.localClassName} Destroyed")
            ErrorReporter.report("${activity.localClassName} Destroyed")
        }

        override fun onActivityPaused(activity: Activity) {
            Logger.log("${activity.localClassName} Paused")
            ErrorReporter.report("${activity.localClassName} Paused")
        }

        override fun onActivityResumed(activity: Activity) {
            Logger.log("${activity.localClassName} Resumed")
            ErrorReporter.report("${activity.localClassName} Resumed")
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            Logger.log("${activity.localClassName} SaveInstanceState")
            ErrorReporter.report("${activity.localClassName} SaveInstanceState")
        }

        override fun onActivityStarted(activity: Activity) {
            // discard
        }

        override fun onActivityStopped(activity: Activity) {
            // discard
        }
    }

    private fun registerActivityLogging() {
        registerActivityLifecycleCallbacks(ActivityLifecycleLogger())
    }

    private fun initJalvato() {
        JalvaTo.init(this, "YOUR_JALVATO_APP_NAME", "YOUR_JALVATO_APP_TOKEN")
    }

    /**
     * Needs API 26 or higher, which onCreate checks before calling it.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun initPowerConnectedWorker() {
        Logger.log("initAvoidSmartManagerWorker")
        // Queues work under the name "power_connected" through PowerConnectedWorker's own enqueue
        // helper.
        PowerConnectedWorker.enqueue("power_connected")
    }

    private fun initCrashlytics() {
        Logger.log("initFCrashlytics")
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCrashlyticsCollectionEnabled(true)
        val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
        firebaseCrashlytics.setCustomKey("API 베이스 URL", ApiUrls.base.toString())
        firebaseCrashlytics.setCustomKey("API 버전", "11")
        firebaseCrashlytics.setCustomKey("탭 API 버전", "10")
        firebaseCrashlytics.setCustomKey("WEB 베이스 URL", WebUrls.base.toString())
    }

    private fun initFirebase() {
        // The default FirebaseApp is initialised before FirebaseAnalytics.getInstance is called on
        // the next line.
        FirebaseApp.initializeApp(this)
        mAnalytics = FirebaseAnalytics.getInstance(this)
    }

    private fun initFont() {
        Logger.log("initFont")
        FontProvider.init(AppContextProvider.context)
    }

    /**
     * WorkManager.initialize throws if WorkManager is already initialised, and catching Throwable
     * keeps that or any other failure from stopping onCreate.
     */
    private fun initWorkManager() {
        try {
            val config = Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build()
            WorkManager.initialize(AppContextProvider.context, config)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        // attachBaseContext runs before onCreate, so AppContextProvider.context is already set when
        // initWorkManager and initFont use it.
        AppContextProvider.init(this)
    }

    /**
     * ProcessLifecycleOwner sends ON_PAUSE for the whole process after the last visible activity
     * pauses, not for each activity; the stat is sent in a new coroutine scope so this callback
     * does not wait for it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onApplicationBackground() {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.background)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onApplicationForeground() {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.foreground)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // WorkManager is initialised first so it is ready before initPowerConnectedWorker queues
        // work further down.
        initWorkManager()

        registerActivityLogging()

        initCrashlytics()
        initFont()

        initFirebase()

        initJalvato()

        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            initPowerConnectedWorker()
        }

        KakaoSdk.init(this, getString(R.string.kakao_app_key))

        // Without this handler, RxJava passes errors it cannot deliver to the thread's
        // uncaught-exception handler, which normally crashes the app; here they go to
        // ErrorReporter.
        RxJavaPlugins.setErrorHandler { ErrorReporter.report(it) }

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
}
