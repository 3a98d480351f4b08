/*
 * Makes a "more" image open the recommendation item's URL when clicked, with only its "from" stat
 * parameter appended. bind must run to attach the handler. Each click navigates in the activity's
 * scope and also sends every stat parameter of the item in a fresh scope from
 * CoroutineScopeFactory.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineContentsRecommendItem

import com.zalredex.android.subapp.shoppingmoa.util.ClickSender
import com.zalredex.android.subapp.shoppingmoa.util.appendParams

import com.jakewharton.rxbinding3.view.clicks

import kotlinx.coroutines.launch

import util.StatSender

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

import coroutine.CoroutineScopeFactory

import java.net.URL

class TimelineContentsRecommendMoreImage: FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun bind(activity: BaseActivity, recommendItem: TimelineContentsRecommendItem) {
        clicks().subscribe {
            activity.activityScope.launch {
                // Only the "from" stat parameter is forwarded to the click URL
                val params = mutableMapOf<String, String>().apply {
                    recommendItem.statParams.forEach {
                        if (it.key == "from") {
                            put(it.key, it.value)
                        }
                    }
                }

                // URL() throws MalformedURLException when recommendItem.url is not a valid URL.
                activity.let { ClickSender.send(it, URL(recommendItem.url).appendParams(params)) }
            }
            CoroutineScopeFactory.create().launch { StatSender.send(recommendItem.statParams) }
        }
    }
}
