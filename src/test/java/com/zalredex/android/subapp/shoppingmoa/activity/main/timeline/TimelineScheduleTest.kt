package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.findText
import com.zalredex.android.subapp.shoppingmoa.activity.main.startMainScreen
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Category
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Tvshop
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.filter.FilterRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineLiveItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.days

/** The schedule by day from the date bar, back to what is on air, and by channel and category through the filter. */
@RunWith(RobolectricTestRunner::class)
class TimelineScheduleTest {

    @After
    fun resetFilter() = FilterRepository.resetFilter()

    private fun RecyclerView.items() = (adapter as TimelineAdapter).items

    /** The main screen once its schedule shows what is on air, and the date bar's day [index] (2 is today) picked. */
    private fun pickDay(index: Int): Triple<AppHost, MainActivity, RecyclerView> {
        val (host, main) = startMainScreen()
        val list = main.findViewById<RecyclerView>(R.id.timeline_recycler_view)
        host.runUntil { list.items().filterIsInstance<TimelineLiveItem>().firstOrNull() }
        main.findViewById<ViewGroup>(R.id.timeline_datebar_container).getChildAt(index).performClick()
        return Triple(host, main, list)
    }

    @Test
    fun theDateBarShowsTomorrowAndTheLiveButtonComesBackToWhatIsOnAir() {
        val (host, main, list) = pickDay(3)
        val tomorrow = BirthDay.today().plus(days(1)).toDateString()
        val products = host.runUntil {
            list.items().filterIsInstance<TimelineProductItem>().takeIf { it.isNotEmpty() && list.items().none { item -> item is TimelineLiveItem } }
        }
        assertTrue(products.all { it.product.startTime.toDateString() == tomorrow })

        val liveButton = host.runUntil { main.findViewById<View>(R.id.timeline_live_btn).takeIf { it.isShown } }
        liveButton.performClick()
        host.runUntil {
            val live = list.items().indexOfFirst { it is TimelineLiveItem }
            val shown = (list.layoutManager as LinearLayoutManager).let { it.findFirstVisibleItemPosition()..it.findLastVisibleItemPosition() }
            true.takeIf { live >= 0 && live in shown }
        }
    }

    @Test
    fun scrollingUpFromThePickedDayPagesFromThatDay() {
        val (host, _, list) = pickDay(0)
        val first = BirthDay.today().minus(days(2)).toDateString()
        host.runUntil {
            list.items().filterIsInstance<TimelineProductItem>().takeIf { it.isNotEmpty() && it.all { item -> item.product.startTime.toDateString() == first } }
        }
        list.scrollBy(0, 1)
        assertFalse(TimelineRepository.isBackwardAvailable)
        host.runFor(2_000)
        val starts = list.items().filterIsInstance<TimelineProductItem>().map { it.product.startTime }
        assertEquals(starts.sorted(), starts)
    }

    @Test
    fun theFilterKeepsOnlyTheChannelAndCategoryPicked() {
        val (host, main) = startMainScreen()
        val list = main.findViewById<RecyclerView>(R.id.timeline_recycler_view)
        host.runUntil { list.items().filterIsInstance<TimelineProductItem>().takeIf { items -> items.map { it.product.shop }.distinct().size > 1 } }

        main.findViewById<View>(R.id.filter_btn).performClick()
        val drawer = host.runUntil { main.window.decorView.findText(Tvshop.CJMALL.nameKorean) }
        drawer.performClick()
        main.findViewById<View>(R.id.timeline_filter_categories).findText(Category.FOOD.nameKorean)!!.performClick()
        main.findViewById<View>(R.id.timeline_filter_apply).performClick()

        val picked = host.runUntil {
            list.items().filterIsInstance<TimelineProductItem>().map { it.product.shop to it.product.category }.distinct()
                .takeIf { it == listOf(Tvshop.CJMALL to Category.FOOD) }
        }
        assertEquals(listOf(Tvshop.CJMALL to Category.FOOD), picked)
        assertTrue(list.items().filterIsInstance<TimelineLiveItem>().all { live -> live.getFiltered().all { it.shop == Tvshop.CJMALL } })
    }
}
