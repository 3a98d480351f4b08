/*
 * Makes a frame act as the "more" tile of an exhibition: each tap opens the exhibition URL with
 * only its "from" stat parameter appended, and sends all of its stat parameters.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.layout

import util.StatSender
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import coroutine.CoroutineScopeFactory
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineContentsExhibitionItem

import web.openUrl
import com.jakewharton.rxbinding3.view.clicks

import kotlinx.coroutines.launch

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

import java.net.URL

class TimelineContentsExhibitionMoreImage : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun bindClick(activity: BaseActivity, exhibitionItem: TimelineContentsExhibitionItem) {
        clicks().subscribe {
            // The URL is opened in the activity's scope, while stats go out on a separate new
            // scope below, so the two run independently.
            activity.activityScope.launch {
                // 통계 파라미터 중 from 만 URL 에 붙입니다.
                val params = exhibitionItem.getStatParams().filter { it.key == "from" }
                activity.openUrl(URL(exhibitionItem.getUrl()).appendParams(params))
            }
            CoroutineScopeFactory.create().launch {
                StatSender.send(exhibitionItem.getStatParams())
            }
        }
    }
}
