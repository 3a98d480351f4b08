/*
 * Checks how the schedule pages by day and how its filter works on the main screen. pickDay starts
 * the screen, waits for the live item and for the list to settle with no page on the way, then
 * taps a day in the date bar. The tests then wait for the adapter's items, or only the visible
 * ones, to hold the expected dates. They also check that start times stay sorted as pages are
 * added. The filter lives in FilterRepository and is shared across tests, so resetFilter runs
 * after each one.
 */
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
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineLoadingItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.days

/** The schedule by day from the date bar, back to what is on air, and by channel and category through the filter. */
@RunWith(RobolectricTestRunner::class)
class TimelineScheduleTest {

    /**
     * Without this, the channel and category picked in the filter test would carry into the next
     * test's schedule.
     */
    @After
    fun resetFilter() = FilterRepository.resetFilter()

    /**
     * The adapter's whole item list, including loading placeholders and items scrolled off screen.
     */
    private fun RecyclerView.items() = (adapter as TimelineAdapter).items

    /**
     * Keeps only items between the first and last visible positions. When nothing is laid out,
     * both are NO_POSITION (-1), so the range -1..-1 matches no index and the result is empty.
     */
    private fun RecyclerView.shownItems() = (layoutManager as LinearLayoutManager).let { lm ->
        items().filterIndexed { i, _ -> i in lm.findFirstVisibleItemPosition()..lm.findLastVisibleItemPosition() }
    }

    /**
     * The main screen once its schedule shows what is on air, has laid out its last page and has none on the way (a
     * page asked for after a new day is picked would land on that day's list), and the date bar's day [index] (2 is
     * today) picked, if one is given.
     */
    private fun pickDay(index: Int?): Triple<AppHost, MainActivity, RecyclerView> {
        val (host, main) = startMainScreen()
        val list = main.findViewById<RecyclerView>(R.id.timeline_recycler_view)
        // The live item's arrival marks that the schedule around the present time has loaded.
        host.runUntil { list.items().filterIsInstance<TimelineLiveItem>().firstOrNull() }
        host.runUntil {
            true.takeIf {
                // Settled means no layout pending and no adapter updates queued. An end that still
                // shows a loading placeholder is accepted only if the repository says more can
                // load in that direction. For example, a last TimelineLoadingItem while
                // isForwardAvailable is false keeps the wait going.
                !list.isLayoutRequested && !list.hasPendingAdapterUpdates() &&
                    (list.items().first() !is TimelineLoadingItem || TimelineRepository.isBackwardAvailable) &&
                    (list.items().last() !is TimelineLoadingItem || TimelineRepository.isForwardAvailable)
            }
        }
        // With 2 as today, child 3 is tomorrow and child 1 is yesterday.
        index?.let { main.findViewById<ViewGroup>(R.id.timeline_datebar_container).getChildAt(it).performClick() }
        return Triple(host, main, list)
    }

    @Test
    fun theDateBarShowsTomorrowAndTheLiveButtonComesBackToWhatIsOnAir() {
        val (host, main, list) = pickDay(3)
        // Compared as date strings, so only the day has to match, not the time.
        val tomorrow = BirthDay.today().plus(days(1)).toDateString()
        host.runUntil {
            // Every visible product must be tomorrow's. An empty list also keeps waiting, so the
            // check cannot pass before the new day is drawn.
            list.shownItems().filterIsInstance<TimelineProductItem>().takeIf { it.isNotEmpty() && it.all { item -> item.product.startTime.toDateString() == tomorrow } }
        }

        // Waited for because it shows only after the day change. Tapping it must bring a
        // TimelineLiveItem back into the visible range.
        val liveButton = host.runUntil { main.findViewById<View>(R.id.timeline_live_btn).takeIf { it.isShown } }
        liveButton.performClick()
        host.runUntil { list.shownItems().firstOrNull { it is TimelineLiveItem } }
    }

    @Test
    fun todaysScheduleScrolledToItsEndShowsTomorrowAfterToday() {
        val (host, _, list) = pickDay(null)
        val tomorrow = BirthDay.today().plus(days(1)).toDateString()
        // Jumping to the last item is what makes the schedule page past the end of today.
        list.scrollToPosition(list.items().size - 1)
        val starts = host.runUntil {
            list.items().filterIsInstance<TimelineProductItem>().map { it.product.startTime }.takeIf { it.any { start -> start.toDateString() == tomorrow } }
        }
        // A list equal to its sorted copy means tomorrow's page was added after today's items
        // rather than mixed in among them.
        assertEquals(starts.sorted(), starts)
    }

    @Test
    fun scrollingUpFromThePickedDayPagesFromThatDay() {
        val (host, _, list) = pickDay(1)
        // before is two days ago and picked is yesterday, the day tapped with index 1.
        val (before, picked) = listOf(2, 1).map { BirthDay.today().minus(days(it)).toDateString() }
        host.runUntil { list.shownItems().filterIsInstance<TimelineProductItem>().firstOrNull { it.product.startTime.toDateString() == picked } }
        // A one-pixel scroll sets off the list's scroll handling, which the wait below expects to
        // add the day before the picked one.
        list.scrollBy(0, 1)
        val starts = host.runUntil {
            list.items().filterIsInstance<TimelineProductItem>().map { it.product.startTime }.takeIf { it.any { start -> start.toDateString() == before } }
        }
        assertEquals(starts.sorted(), starts)
    }

    @Test
    fun theFilterKeepsOnlyTheChannelAndCategoryPicked() {
        val (host, main, list) = pickDay(null)
        // Waits until the loaded items span more than one channel, so the later single-channel
        // result shows the filter had an effect.
        host.runUntil { list.items().filterIsInstance<TimelineProductItem>().takeIf { items -> items.map { it.product.shop }.distinct().size > 1 } }

        main.findViewById<View>(R.id.filter_btn).performClick()
        // The drawer is searched through the whole window's decor view rather than the list. The
        // channel label appearing is what marks the drawer as open.
        val drawer = host.runUntil { main.window.decorView.findText(Tvshop.CJMALL.nameKorean) }
        drawer.performClick()
        // The category label is looked up only inside the categories section, so a label with the
        // same text elsewhere is not tapped.
        main.findViewById<View>(R.id.timeline_filter_categories).findText(Category.FOOD.nameKorean)!!.performClick()
        main.findViewById<View>(R.id.timeline_filter_apply).performClick()

        val picked = host.runUntil {
            // The distinct shop-and-category pairs must be exactly the one picked pair. Any other
            // item, or no items at all, keeps the wait going.
            list.items().filterIsInstance<TimelineProductItem>().map { it.product.shop to it.product.category }.distinct()
                .takeIf { it == listOf(Tvshop.CJMALL to Category.FOOD) }
        }
        assertEquals(listOf(Tvshop.CJMALL to Category.FOOD), picked)
        // Live items hold their own product lists, so the channel filter is checked on getFiltered
        // too.
        assertTrue(list.items().filterIsInstance<TimelineLiveItem>().all { live -> live.getFiltered().all { it.shop == Tvshop.CJMALL } })

        // 홈&쇼핑 only: a channel with no products shows the no-data view (the button takes one tap a second).
        val channels = host.runUntil {
            // The tap is repeated on each try until the channel section shows, which covers taps
            // the button ignores.
            main.findViewById<View>(R.id.filter_btn).performClick()
            main.findViewById<View>(R.id.timeline_filter_channels).takeIf { it.isShown }
        }
        // Tapping both channels turns off the one picked before and turns on the other.
        listOf(Tvshop.CJMALL, Tvshop.HNSMALL).forEach { channels.findText(it.nameKorean)!!.performClick() }
        main.findViewById<View>(R.id.timeline_filter_apply).performClick()
        // The resulting schedule is empty, so the no-data layout is what must show.
        host.runUntil { main.findViewById<View>(R.id.timeline_no_data_layout).takeIf { it.isShown } }
    }
}
