/*
 * Shows the rolling banners in a horizontal list that snaps one page at a time. The inner adapter
 * reads the ads field that bind refreshes from MoaAdRepository. With no rolling-banner ads the row
 * collapses to zero height. Shows, banner clicks and "show all" each send a stat without waiting
 * for it. A banner click also logs the click to the ad API and opens the banner's page when it has
 * one.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.holder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.rollingBannerPopup.RollingBannerPopupActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdApi
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdLogType
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.RollingBannerAd
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineItem
import coroutine.CoroutineScopeFactory
import image.ImageLoader
import kotlinx.coroutines.launch
import link.open
import util.StatSender

/**
 * The rolling banners above the broadcasts on air: swiped one by one, a tap opens a banner's page,
 * "show all" opens them all in RollingBannerPopupActivity. No banner, no row.
 */
class RollingBannerHolder(inflater: LayoutInflater, parent: ViewGroup) :
    TimelineItemHolder(inflater.inflate(R.layout.timeline_rolling_banner, parent, false)) {

    private val list: RecyclerView = itemView.findViewById(R.id.timeline_rolling_banner_list)
    private val showAll: TextView = itemView.findViewById(R.id.timeline_rolling_banner_show_all)
    /**
     * Read by the inner adapter, so it must be replaced before that adapter is notified.
     */
    private var ads: List<RollingBannerAd> = emptyList()

    init {
        // Makes each fling stop on a single banner.
        PagerSnapHelper().attachToRecyclerView(list)
        // Created once per holder. On later binds only the ads list and the notification change.
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = ads.size
            // A plain full-size, center-cropped ImageView is enough because the banner is only an
            // image on a color.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val ad = ads[position]
                val image = holder.itemView as ImageView
                image.setBackgroundColor(ad.backgroundColor)
                ImageLoader.load(ad.imageUrl?.toString(), image)
                image.setOnClickListener { onBannerClick(ad) }
            }
        }
        // The popup screen gets no extras, so it finds the banners on its own.
        showAll.setOnClickListener {
            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.rollingAdShowAll) }
            itemView.context.startActivity(Intent(itemView.context, RollingBannerPopupActivity::class.java))
        }
    }

    override fun bind(item: TimelineItem) {
        // Only RollingBannerAd entries count; other ad kinds in the repository are ignored.
        ads = MoaAdRepository.ads.filterIsInstance<RollingBannerAd>()
        // Both the height and the visibility are set, so an empty row takes no space, and a reused
        // row gets its height back once ads return.
        itemView.layoutParams.height = if (ads.isEmpty()) 0 else itemView.resources.getDimensionPixelSize(R.dimen.timeline_rolling_banner_height)
        itemView.visibility = if (ads.isEmpty()) View.GONE else View.VISIBLE
        // Example: 4 ads give the "show all" text formatted with the number 4.
        showAll.text = itemView.context.getString(R.string.timeline_rolling_banner_show_all, ads.size)
        list.adapter?.notifyDataSetChanged()
        // Sent on every bind that has ads, so a row scrolled back into view counts again.
        if (ads.isNotEmpty()) CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.rollingBannerShow) }
    }

    private fun onBannerClick(ad: RollingBannerAd) {
        val activity = itemView.context as BaseActivity
        // A banner without a landing URL opens nothing, but its click is still logged below.
        ad.landingUrl?.let { url -> activity.activityScope.launch { activity.open(url) } }
        // Runs in its own scope, apart from the activity, so the ad log and the stat are not tied
        // to the activity's scope.
        CoroutineScopeFactory.create().launch {
            MoaAdApi.log(ad.id, MoaAdLogType.CLICK, null)
            StatSender.send(StatUrls.rollingBannerContentsClick, mapOf("id" to ad.id.toString(), "from" to "timeline"))
        }
    }
}
