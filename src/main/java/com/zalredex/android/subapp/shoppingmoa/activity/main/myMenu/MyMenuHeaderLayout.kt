/*
 * Builds the header of the my-menu screen and wires its buttons once, during construction. A
 * hidden multi-tap gesture on the title opens the dev mode password screen. The alarm button logs
 * a stat and opens the alarm center popup, and the cart button logs a stat and starts CartActivity
 * for a result. Child views are fetched through a small id cache after the layout is inflated into
 * this view.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.myMenu

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.cart.CartActivity
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.DevModePasswordActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import common.BuildConfig
import com.zalredex.android.subapp.shoppingmoa.ViewIds
import coroutine.CoroutineScopeFactory
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import popup.PopupLauncher
import util.StatSender
import com.jakewharton.rxbinding3.view.clicks

class MyMenuHeaderLayout : ConstraintLayout {
    /**
     * The context must be a MainActivity. Any other host makes this cast throw when the view is
     * created.
     */
    val activity: MainActivity = context as MainActivity
    private val viewCache = LinkedHashMap<Int, View>()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.mymenu_header, this, true)
        // Taps are gathered in chunks that close every devModeAuthCount seconds or at targetTime
        // taps, and a chunk fires only with at least authCallCount taps. In debug that means 5
        // taps inside a 3-second chunk, and in release 10 taps inside a 5-second one.
        val devModeAuthCount = if (BuildConfig.DEBUG) 3 else 5
        val targetTime = if (BuildConfig.DEBUG) 5 else 10
        val authCallCount = if (BuildConfig.DEBUG) 5 else 10

        // Enough taps on the header title within the time window open the dev mode password screen
        (findViewCached(ViewIds.mymenu_header_default_header) as DefaultHeader).title.clicks()
            .buffer(devModeAuthCount.toLong(), TimeUnit.SECONDS, targetTime)
            .filter { it.size >= authCallCount }.subscribe {
                val intent = Intent(activity, DevModePasswordActivity::class.java)
                activity.startActivity(intent)
            }

        (findViewCached(ViewIds.mymenu_header_alarm_center_button) as AppCompatImageView).let { icon ->
            icon.clicks().subscribe {
                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.myMenuAlarmClick)
                }
                activity.activityScope.launch {
                    PopupLauncher.launch(activity, WebUrls.alarmCenter, "mymenu")
                }
            }
        }

        (findViewCached(ViewIds.mymenu_header_cart_button) as ConstraintLayout).let { icon ->
            icon.clicks().subscribe {
                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.myMenuCartClick)
                }
                val i = Intent(activity, CartActivity::class.java)
                i.putExtra("from", "mymenu")
                i.putExtra("sfrom", (activity).screenName)
                // Request code 14 lets MainActivity tell the cart's result apart. The extras mark
                // the origin as mymenu and name the screen it was opened from.
                activity.startActivityForResult(i, 14)
            }
        }
    }

    private fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        // Only hits are cached, so an id with no matching view is searched again on every call.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
