/*
 * Turns the main screen's search bar into a launcher for the search screen. initSearchBar must run
 * with the host activity before touches do anything. It opens search on touch, and it clears the
 * shown text both then and whenever UserRepository reports a new user. search opens the screen
 * directly, prefilled from SearchPlaceHolder when that holds a query.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.layout

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.data.model.searchPlaceHolder.SearchPlaceHolder
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import coroutine.CoroutineScopeFactory
import kotlinx.coroutines.launch
import navigation.SearchNavigator
import util.Logger

class MainSearchTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @SuppressLint("ClickableViewAccessibility")
    fun initSearchBar(activity: BaseActivity) {
        Logger.log("init")
        // The selected state is what a TextView needs to run a marquee when its ellipsize is set
        // to marquee.
        isSelected = true
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                CoroutineScopeFactory.create().launch { SearchNavigator.open(activity) }
                text = ""
                HsmoaApplication.analytics.logEvent("timeline_search_bar", null)
            }
            // Returning false leaves the touch unconsumed, so the view's own touch handling still
            // runs. Only ACTION_DOWN acts, so one tap opens search once.
            false
        }

        activity.disposablesOnDestroy.add(UserRepository.onNewUser.subscribe { text = "" })
    }

    fun search(activity: BaseActivity) {
        // A null or empty query falls back to the plain search screen with no prefilled text or
        // placeholder log map.
        if (TextUtils.isEmpty(SearchPlaceHolder.query)) {
            CoroutineScopeFactory.create().launch { SearchNavigator.open(activity) }
        } else {
            CoroutineScopeFactory.create().launch {
                val placeToLog = mapOf(
                        "type" to SearchPlaceHolder.type,
                        "placehold" to SearchPlaceHolder.placehold,
                        "f_abtest" to SearchPlaceHolder.abTestType,
                        "comment" to SearchPlaceHolder.comment
                )
                SearchNavigator.openWithQuery(activity,
                    SearchPlaceHolder.query,
                    "navigation_placeholder,timeline",
                    placeToLog)
            }
        }
    }
}
