/*
 * Holds the timeline top tab. bind moves the activity's shared timeline view into this page's
 * container and wraps it in a new MainTimeLineLayout. It then registers the page in
 * TabPagerAdapter.pages under its tab item. Selection, refresh, recommendation and pause calls all
 * go to that MainTimeLineLayout, so bind must run before any of them, since timeline and root are
 * lateinit.
 */
package timeline

import android.view.View
import android.view.ViewGroup
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.home.MainHomeLayout
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.MainTimeLineLayout
import com.zalredex.android.subapp.shoppingmoa.data.model.mainTopTab.TopTabItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineRepository
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import databinding.TimelineLayoutBinding
import io.reactivex.CompletableObserver
import toptab.TabPagerAdapter
import toptab.TopTabHolder

/**
 * The TV-shopping schedule as the first home top tab. Its page holds the activity's timeline
 * (main_timeline, run by [MainTimeLineLayout]) under the floating banner of this layout.
 */
class TimelineLayout : TopTabHolder {
    override var item: TopTabItem? = null
        private set
    var binding: TimelineLayoutBinding? = null
        private set
    private lateinit var timeline: MainTimeLineLayout
    private lateinit var root: View

    fun bind(activity: MainActivity, homeLayout: MainHomeLayout, root: View, binding: TimelineLayoutBinding, item: TopTabItem) {
        this.binding = binding
        // A view has only one parent, so the timeline view is detached from wherever it sits
        // before being added here.
        val timelineBinding = activity.binding!!.mainTimelineLayout
        (timelineBinding.root.parent as? ViewGroup)?.removeView(timelineBinding.root)
        root.findViewById<ViewGroup>(R.id.timeline_container).addView(timelineBinding.root)
        timelineBinding.root.visibility = View.VISIBLE
        timeline = MainTimeLineLayout(activity, timelineBinding.root, timelineBinding)
        // The activity keeps a reference to this same wrapper.
        activity.mainTimeLineLayout = timeline
        // root must be set before withItem, which puts it into the pages map.
        this.root = root
        withItem(item)
    }

    override fun withItem(item: TopTabItem): TopTabHolder {
        // The old item's entry is removed first, so a replaced item does not leave a stale key
        // pointing at this view.
        this.item?.let { TabPagerAdapter.pages.remove(it) }
        this.item = item
        TabPagerAdapter.pages[item] = root
        return this
    }

    /** The observer of a schedule load: a loading dialog, then the list or an error state. */
    fun fetchObserver(): CompletableObserver = timeline.observerDefaultLoading

    /** Loads the schedule again around now. */
    fun refresh() {
        TimelineRepository.fetchDataAt(BirthDay.now(), 0, "TIMELINE_GET_TIMELINE_UPDATE").subscribe(fetchObserver())
    }

    fun setSelected(selected: Boolean) {
        timeline.isSelected = selected
    }

    /** Back from a product opened from the schedule: its recommendations open under its row. */
    fun selectTab(tvshopProductId: Int) {
        timeline.onRecommendProducts(tvshopProductId)
    }

    override fun load(isAdjacent: Boolean, isLoaded: Boolean) {
        // Only a shown page that the timeline does not yet count as selected triggers
        // onTabSelected, so repeated load calls do not repeat it; isLoaded is not used here.
        if (!isAdjacent && !timeline.isSelected) timeline.onTabSelected()
    }

    override fun pause() {
        timeline.onPause()
    }
}
