/*
 * Loads the URL from the launching intent into a web view that sits in a centered frame sized to
 * part of the screen, as a dialog-type activity. onCreate sets up the window and then calls init,
 * which locks the orientation, inflates the layout, sets up the web view, sizes the frame and
 * loads the page. onDestroy tears the web view down, and onPause stops activity logging. Both view
 * properties look their view up on every read, so they only work after setContentView.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.showLayout

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView
import logging.ActivityLogger
import util.ScreenUtils
import report.ErrorReporter
import util.Logger
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity.ActivityType
import extension.destroyWebView

class ShowLayerActivity : BaseActivity() {

    private val self: ShowLayerActivity = this

    init {
        // Set in the initializer so the type is already in place before onCreate runs.
        activityType = ActivityType.DIALOG
    }

    private val layoutView: FrameLayout
        get() = findViewById(R.id.layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.log("onCreate")
        setupWindow()
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.destroyWebView()
    }

    override fun onPause() {
        super.onPause()
        ActivityLogger.stop()
    }
    private fun init() {
        // Locking to the current orientation keeps the frame size computed below from going stale
        // on rotation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        setContentView(R.layout.show_layer_activity)
        webView.init(self)
        val screenSize = ScreenUtils.getScreenSize(
            self
        )
        // The layer covers 80% of the screen width and 70% of its height
        val width = (screenSize.x * 0.8).toInt()
        val height = (screenSize.y * 0.7).toInt()
        // For example, a 1080x1920 screen gives an 864x1344 frame, centered in its parent.
        layoutView.layoutParams = FrameLayout.LayoutParams(width, height, Gravity.CENTER)
        try {
            // A missing "url" extra becomes an empty string that is still passed to loadUrl; any
            // exception here is printed and reported instead of crashing the screen.
            val paramUrl = intent.getStringExtra("url") ?: ""
            webView.loadUrl(paramUrl)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReporter.report(e)
        }
    }

    val webView: CustomWebView
        get() = findViewById(R.id.webview)

}
