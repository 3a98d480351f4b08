/*
 * Shows the rolling banner ads held in MoaAdRepository as a list in a popup, and closes on the
 * close button or a tap on the background. onCreate calls initBinding, which inflates the layout,
 * builds the adapter from the repository's RollingBannerAd entries and wires both close handlers.
 * Tapping a banner opens its landing URL in the activity's scope and reports the click three ways
 * in a separate scope. onDestroy detaches the adapter before the base teardown.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.rollingBannerPopup

import coroutine.CoroutineScopeFactory
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import io.jalvato.JalvaTo
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdApi
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdLogType
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.RollingBannerAd
import link.open
import com.jakewharton.rxbinding3.view.clicks
import adapter.BaseBindingAdapter
import kotlinx.coroutines.launch
import databinding.RollingBannerPopupActivityBinding
import databinding.RollingBannerPopupItemLayoutBinding
import util.NetworkChecker
import util.StatSender
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import image.ImageLoader

class RollingBannerPopupActivity : BaseActivity() {

    lateinit var binding: RollingBannerPopupActivityBinding

    /**
     * Runs at construction, so activityType is already set before onCreate or any other lifecycle
     * callback runs.
     */
    init {
        activityType = ActivityType.BOTTOM_SLIDE
    }

    /**
     * The adapter indexes its own list by holder position, so it must be the same list that is
     * passed to setItems.
     */
    class RollingBannerAdapter(
        private val list: List<RollingBannerAd>,
        private val activity: RollingBannerPopupActivity,
    ) : BaseBindingAdapter<RollingBannerAd, RollingBannerPopupItemLayoutBinding>(R.layout.rolling_banner_popup_item_layout, 4) {

        override fun onBindViewHolder(holder: Holder<RollingBannerPopupItemLayoutBinding>, position: Int) {
            super.onBindViewHolder(holder, position)

            val data = list[position]
            // The ad's colour is set on the view first, so it fills the area behind the image.
            holder.binding.rollingBannerPopupItemImage.setBackgroundColor(data.backgroundColor)

            ImageLoader.load(data.imageUrl.toString(), holder.binding.rollingBannerPopupItemImage)

            holder.binding.rollingBannerPopupItemImage.clicks().subscribe {
                // While offline a tap does nothing at all: no navigation and no logging.
                if(!NetworkChecker.isConnected(activity)) return@subscribe

                // An ad with no landingUrl skips navigation, but its click is still logged below.
                data.landingUrl?.let { landingUrl ->
                    activity.activityScope.launch {
                        activity.open(landingUrl)
                    }
                }

                // Logging runs in a fresh scope from CoroutineScopeFactory, not in activityScope
                // like the navigation above.
                CoroutineScopeFactory.create().launch {
                    MoaAdApi.log(data.id, MoaAdLogType.CLICK, null)

                    // "from" is always "showall" for clicks made in this popup.
                    mapOf("id" to data.id.toString(), "from" to "showall").let {
                        StatSender.send(StatUrls.rollingBannerContentsClick, it)
                    }

                    JalvaTo.trackEvent("rolling_banner_click", "click", null, data.id.asInt)
                }
            }

        }

    }

    private fun initBinding() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        binding = DataBindingUtil.setContentView(this, R.layout.rolling_banner_popup_activity)
        initRecyclerView()
        initBackgroundClose()
        binding.rollingBannerPopupClose.clicks().subscribe { finish() }
    }

    private fun initRecyclerView() {
        // Only RollingBannerAd entries are kept, so other ad types in the repository are dropped;
        // if there are none the list is simply empty.
        val list: List<RollingBannerAd> = MoaAdRepository.ads.filterIsInstance(RollingBannerAd::class.java)

        binding.rollingBannerPopupRecycler.adapter = RollingBannerAdapter(list, this).apply {
            setItems(list)
        }
    }

    fun clearAdapter() {
        binding.rollingBannerPopupRecycler.adapter = null
    }

    private fun initBackgroundClose() {
        binding.rollingBannerPopupRecyclerBg.clicks().subscribe { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding()
    }

    override fun onDestroy() {
        // The adapter is released before the base class's teardown runs.
        clearAdapter()
        super.onDestroy()
    }
}
