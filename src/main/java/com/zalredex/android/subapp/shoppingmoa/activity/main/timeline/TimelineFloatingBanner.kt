/*
 * Shows a round floating ad banner that grows out of the timeline floating button and shrinks back
 * into it, all within a ConstraintLayout parent. show() stores the ad, draws the banner and wires
 * its click, then posts animateShow so the expanding transition runs after layout; it also reveals
 * the outside overlays and reports the impression in a coroutine. hide() applies the hide
 * constraint set, which folds the banner onto the button's bounds at zero alpha and scaleX, and
 * hides the view when the transition ends. A banner click logs the click, opens the landing page
 * after 300 ms and hides without counting a close.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline

import util.StatSender
import coroutine.CoroutineScopeFactory
import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import io.jalvato.JalvaTo

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.FloatingBannerAd
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdApi
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdLogType

import com.jakewharton.rxbinding3.view.clicks
import extension.invisible

import com.zalredex.android.subapp.shoppingmoa.GlideApp

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import popup.PopupLauncher

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

import util.dp
import util.dpF
import extension.hide
import extension.show
import android.view.View

class TimelineFloatingBanner(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs) {

    /**
     * These lazily fetch views from the home layout binding and force-unwrap them, so the first
     * access throws if the binding is not yet available.
     */
    private val floatingBannerOutside by lazy { activity.homeLayout?.topTabLayout?.binding?.floatingBannerOutside!! }
    private val timelineFloatingBannerOutsideToolbar by lazy { activity.homeLayout?.topTabLayout?.binding?.timelineFloatingBannerOutsideToolbar!! }
    private val timelineFloatingBannerBtn by lazy { activity.homeLayout?.topTabLayout?.binding?.timelineFloatingBannerBtn!! }
    /**
     * The ad and openType are kept so hide() can report which ad was closed; before any show() the
     * close stat sends an empty ad_id.
     */
    private var floatingBannerAd: FloatingBannerAd? = null
    private var openType: String = ""

    fun show(ad: FloatingBannerAd, openType: String) {
        this.floatingBannerAd = ad
        this.openType = openType

        // The oval background takes the ad colour, and the image is then circle-cropped into the
        // same view on top of it.
        findViewById<AppCompatImageView>(R.id.timeline_floating_banner_bg).background =
            ShapeDrawable(OvalShape()).also { it.paint.color = ad.backgroundColor }

        // With no image URL the drawable is cleared, so a picture from an earlier ad does not
        // remain.
        ad.imageUrl?.let {
            GlideApp.with(context).asDrawable()
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .load(it.toString()).circleCrop()
                .placeholder(R.drawable.ic_empty)
                .into(findViewById<AppCompatImageView>(R.id.timeline_floating_banner_bg))
        } ?: findViewById<AppCompatImageView>(R.id.timeline_floating_banner_bg).setImageDrawable(null)

        findViewById<AppCompatImageView>(R.id.timeline_floating_banner_bg)
            .clicks()
            .subscribe { onBannerClicked(ad, openType) }

        // The show constraint set makes the view VISIBLE again, so the transition fades it in from
        // this state.
        invisible()

        // Run the show transition after the current layout pass
        Handler(Looper.getMainLooper()).postDelayed({ animateShow() }, 10)

        // These overlays catch taps outside the banner, and the listeners set in
        // onAttachedToWindow close the banner on those taps.
        floatingBannerOutside.show()
        timelineFloatingBannerOutsideToolbar.show()

        CoroutineScopeFactory.create("TIMELINE_SHOW_FLOATING_BANNER").launch {
            StatSender.send(StatUrls.floatingBannerShow, mapOf(
                "ad_id" to ad.id.toString(),
                "type" to openType,
            ))

            JalvaTo.trackEvent("floating_banner", "show", null, ad.id.asInt)

            MoaAdApi.log(ad.id, MoaAdLogType.SHOW, Throwable("TIMELINE_SHOW_FLOATING_BANNER"))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The layout editor preview has no MainActivity host, so the casts below would fail there.
        if (isInEditMode) return

        // The banner starts out collapsed onto the button until show() animates it open.
        getHideConstraintSet().applyTo(parentView)

        findViewById<AppCompatImageView>(R.id.timeline_floating_banner_close_btn)
            .clicks()
            .subscribe { hide() }

        floatingBannerOutside.clicks()
            .subscribe { hide() }

        timelineFloatingBannerOutsideToolbar.clicks()
            .subscribe { hide() }
    }

    /**
     * onBannerClicked passes false so that opening the ad is not also counted as a close.
     */
    fun hide(trackClose: Boolean = true) {
        if (trackClose) {
            HsmoaApplication.analytics.logEvent("timeline_floating_close", null)

            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.floatingBannerCloseClick, mapOf(
                    "ad_id" to (floatingBannerAd?.id?.toString() ?: ""),
                    "type" to openType
                ))

                JalvaTo.trackEvent("floating_banner_close", "click", null, floatingBannerAd?.id?.asInt)
            }
        }

        // The delayed transition must begin before applyTo so the constraint change animates, and
        // the view is hidden only when the transition ends so the fade-out stays visible.
        TransitionManager.beginDelayedTransition(parentView, TransitionSet().apply {
            addTransition(Fade())
            addTransition(ChangeBounds())
            addListener(object: TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    (this@TimelineFloatingBanner as View).hide()
                }
            })
            setDuration(300L)
        })

        getHideConstraintSet().applyTo(parentView)

        floatingBannerOutside.hide()
        timelineFloatingBannerOutsideToolbar.hide()
        // The button goes away too once its ad has ended
        timelineFloatingBannerBtn.ad?.let { ad ->
            if(BirthDay.now() >= ad.endTime) {
                timelineFloatingBannerBtn.hide()
            }
        }
    }

    private fun onBannerClicked(ad: FloatingBannerAd, openType: String) {
        HsmoaApplication.analytics.logEvent("timeline_floating_click", null)

        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.floatingBannerClick, mapOf(
                "ad_id" to ad.id.toString(),
                "type" to openType,
            ))

            JalvaTo.trackEvent("floating_banner_click", "click", null, ad.id.asInt)
        }

        // The 300 ms delay matches the hide transition, so the popup opens after the banner has
        // collapsed; landingUrl is force-unwrapped and throws if it is null.
        activity.activityScope.launch {
            delay(300L)
            PopupLauncher.launch(activity, ad.landingUrl!!, "floating_banner")
        }

        hide(trackClose = false)
    }

    private fun animateShow() {
        TransitionManager.beginDelayedTransition(parentView, TransitionSet().apply {
            addTransition(Fade())
            addTransition(ChangeBounds())
            setDuration(250L)
        })

        getShowConstraintSet().applyTo(parentView)
    }

    /**
     * The cast throws unless the view's context is a MainActivity.
     */
    private val activity: MainActivity
        get() = context as MainActivity

    /**
     * The constraint sets are applied to the parent, so the banner must sit directly inside a
     * ConstraintLayout.
     */
    private val parentView: ConstraintLayout
        get() = parent as ConstraintLayout

    private fun getHideConstraintSet(): ConstraintSet {
        return ConstraintSet().also {
            it.clone(parentView)
            it.setAlpha(id, 0f)
            it.setScaleX(id, 0f)
            // Pinning all four sides to the button's edges places the banner over the button, so
            // with scaleX and alpha at 0 it appears to shrink into it.
            it.connect(id, ConstraintSet.TOP, timelineFloatingBannerBtn.id, ConstraintSet.TOP, 0)
            it.connect(id, ConstraintSet.BOTTOM, timelineFloatingBannerBtn.id, ConstraintSet.BOTTOM, 0)
            it.connect(id, ConstraintSet.LEFT, timelineFloatingBannerBtn.id, ConstraintSet.LEFT, 0)
            it.connect(id, ConstraintSet.RIGHT, timelineFloatingBannerBtn.id, ConstraintSet.RIGHT, 0)
        }
    }

    private fun getShowConstraintSet(): ConstraintSet {
        return ConstraintSet().also {
            it.clone(parentView)
            it.setVisibility(id, VISIBLE)
            it.setAlpha(id, 1f)
            it.setScaleX(id, 1f)
            // Top and left are cleared so the banner is anchored at bottom-right. Its bottom
            // margin is the parent height minus the button's y minus 58dp. For example, with a
            // 2000px parent, the button at y=300 and 58dp=174px, the margin is 1526px, so the
            // banner's bottom edge lands at 474px, which is 174px below the button's top.
            it.clear(id, ConstraintSet.TOP)
            it.clear(id, ConstraintSet.LEFT)
            it.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 20.dp)
            it.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (parentView.height - timelineFloatingBannerBtn.y - 58.dpF).toInt())
        }
    }

}
