/*
 * Shows a horizontally scrolling row of day items, one per offset from timelineDayIndices, built
 * during construction and added to the container after inflation. Each item shows its date
 * relative to today, and offset 0 is restyled and labelled as today. Tapping an item fetches that
 * day's timeline, reloads shortcuts (plus contents and ads for today), selects and centers the
 * item, and sends a stat. While attached, the bar observes MainActivity's lifecycle and rebinds
 * every item on resume if the calendar date changed during the pause.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline

import time.days
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.home.MainHomeLayout
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.shortCut.TimelineShortCutRepository

import com.jakewharton.rxbinding3.view.clicks

import coroutine.CoroutineScopeFactory

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

import kotlinx.coroutines.launch

import util.StatSender

import timeline.TimelineLayout
import timeline.timelineDayIndices

class TimelineDateBar(
    context: Context,
    attrs: AttributeSet?
) : HorizontalScrollView(context, attrs), LifecycleObserver {

    /**
     * Day offset of the highlighted item, used as a key into itemViews; null until select first
     * runs.
     */
    var selectedDay: Int? = null
        private set

    /**
     * Captured on pause and compared with the current date on resume.
     */
    private var timePoint = BirthDay.now()

    /**
     * These getters re-evaluate on every access and throw if the context is not a MainActivity or
     * if the !! targets are null, so they should only be read once the home and tab layouts exist.
     */
    private val activity: MainActivity get() = context as MainActivity
    private val homeLayout: MainHomeLayout get() = activity.homeLayout!!
    private val timelineLayout: TimelineLayout get() = homeLayout.topTabLayout!!

    /**
     * Built from the constructor, so every item is inflated and bound before onFinishInflate;
     * associateWith keeps the index order, which becomes the on-screen order.
     */
    private val itemViews = timelineDayIndices().associateWith { drawItem(it) }.toMap()

    // region Overrides

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with removal on detach so the activity's lifecycle does not keep this view
        // registered after it leaves the window.
        activity.lifecycle.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activity.lifecycle.removeObserver(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The container comes from the bar's own inflated children, so it can only be found here,
        // not in the property initializer.
        itemViews.values.forEach { findViewById<LinearLayout>(R.id.timeline_datebar_container).addView(it) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        timePoint = BirthDay.now()
    }

    // Rebinds the items when the date has changed while paused
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (timePoint.toDateString() != BirthDay.now().toDateString()) {
            // Each rebind also logs another timeline_date analytics event.
            itemViews.forEach { bindItem(it.value, it.key) }
        }
    }

    // endregion

    // region Render

    private fun drawItem(timelineDateIndex: Int) =
        LayoutInflater.from(context)
            .inflate(R.layout.timeline_datebar_item, this, false)
            .apply { bindItem(this, timelineDateIndex) }

    private fun bindItem(itemView: View, dateIndex: Int) {
        val activity = context as MainActivity

        // For example, dateIndex -2 gives the date two days before today; "d" is the day of month
        // and "E" the weekday.
        val birthDay = BirthDay.today().plus(days(dateIndex))
        itemView.findViewById<TextView>(R.id.timeline_datebar_item_day).text = birthDay.format("d")
        itemView.findViewById<TextView>(R.id.timeline_datebar_item_week).text = birthDay.format("E")

        if (dateIndex == 0) {
            val stateList = ContextCompat.getColorStateList(context, R.color.timeline_datebar_item_today_txt)

            itemView.findViewById<TextView>(R.id.timeline_datebar_item_day).setTextColor(stateList)
            itemView.findViewById<TextView>(R.id.timeline_datebar_item_week).apply {
                setTextColor(stateList)
                text = "오늘"
            }
            itemView.findViewById<View>(R.id.timeline_datebar_item_underline)
                .setBackgroundResource(R.drawable.timeline_datebar_item_today_bottom)
        }
        // A tap runs its steps in order: today-only reset and ad reload, shortcut reload, data
        // fetch for the tapped day, selection, then the stat.
        itemView.clicks().subscribe {
            when {
                dateIndex == 0 -> {
                    TimelineRepository.resetContents()

                    activity.activityScope.launch {
                        MoaAdRepository.reload(Throwable("TIMELINE_GET_TIMELINE_UPDATE"))
                    }
                }
            }

            activity.activityScope.launch(activity.exceptionHandler("TIMELINE_GET_TIMELINE_UPDATE")) {
                TimelineShortCutRepository.load("TIMELINE_GET_TIMELINE_UPDATE")
            }

            TimelineRepository.fetchDataAt(
                BirthDay.today().plus(days(dateIndex)),
                false,
                0,
                logicName = "TIMELINE_GET_TIMELINE_UPDATE"
            ).subscribe(timelineLayout.fetchObserver())
            select(dateIndex)
            // Uses a freshly created scope rather than the activity's.
            CoroutineScopeFactory.create().launch {
                StatSender.send(
                    url = StatUrls.scheduleDate,
                    params = mapOf("date" to birthDay.format(R.string.date_format_yyyymmdd))
                )
            }
        }

        // Maps offsets to "0" for past, "1" for today and "2" for future; for example, -3 logs
        // "0".
        val bundle = bundleOf("liv" to run {
            when {
                dateIndex < 0 -> PREV_LIV
                dateIndex > 0 -> NEXT_LIV
                else -> TODAY_LIV
            }
        })

        // Logged when the item is bound, not when it is tapped.
        HsmoaApplication.analytics.logEvent("timeline_date", bundle)
    }

    @JvmOverloads
    fun select(i: Int, immediately: Boolean = false) {
        // An offset with no item leaves the selection unchanged.
        val newItemView = itemViews[i] ?: return

        // Without immediately, reselecting the current day returns early; with it, the item is
        // still re-marked and re-centered.
        when {
            immediately -> {}

            selectedDay == i -> return
        }

        selectedDay?.let { itemViews[it]?.isSelected = false }
        selectedDay = i
        newItemView.isSelected = true

        scrollToCenter(newItemView)
    }

    private fun scrollToCenter(view: View) {
        // Puts the view's center at the bar's center; for example, left 600, bar width 400 and
        // view width 100 give 600 - 200 + 50 = 450.
        val scrollTargetViewLeft = view.left - (width / 2) + (view.width / 2)
        smoothScrollTo(scrollTargetViewLeft, 0)
    }

    // endregion

    companion object {
        private const val PREV_LIV = "0"

        private const val NEXT_LIV = "2"

        private const val TODAY_LIV = "1"
    }
}
