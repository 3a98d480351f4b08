/*
 * Shows an image button while the first floating-banner ad from the ad repository is still before
 * its end time, and hides it otherwise. On attach it hides at once, observes the hosting
 * MainActivity's lifecycle, picks the ad and refreshes. While resumed it re-picks the ad on
 * repository updates and re-checks every minute on the system time tick. A tap opens the sibling
 * TimelineFloatingBanner with the current ad and logs an analytics event. Every visibility change
 * goes through animateVisibility, which animates a ConstraintSet change on the parent.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.FloatingBannerAd
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAd
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdRepository

import com.jakewharton.rxbinding3.view.clicks

import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.zalredex.android.subapp.shoppingmoa.ViewIds

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

import com.cantrowitz.rxbroadcast.RxBroadcast

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

@SuppressLint("AppCompatCustomView")
class TimelineFloatingBannerButton : ImageView, LifecycleObserver {
    /**
     * Null until the first animateVisibility call, so that first call always applies whatever
     * state it asks for.
     */
    private var isShown: Boolean? = null
    /**
     * Holds only the subscriptions made in onResume; pause and detach clear them.
     */
    private val resumeDisposables = CompositeDisposable()
    var ad: FloatingBannerAd? = null
        private set

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val activity get() = context as MainActivity
    private val parentView get() = parent as ConstraintLayout

    private fun animateVisibility(bShow: Boolean, d: Long = 250L) {
        // Returns early when the state is unchanged, so repeated show() or hide() calls from each
        // time tick start no transition.
        if (isShown == bShow) return
        isShown = bShow

        val constraintSet = ConstraintSet()
        constraintSet.clone(parentView)
        constraintSet.setVisibility(id, if (bShow) VISIBLE else GONE)
        val transition: TransitionSet = AutoTransition().apply {
            setDuration(d)
        }
        // The delayed transition must begin before applyTo, so the constraint change is animated
        // rather than applied at once.
        TransitionManager.beginDelayedTransition(parentView, transition)
        constraintSet.applyTo(parentView)
    }

    fun hide() {
        animateVisibility(false)
    }

    fun show() {
        animateVisibility(true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            return
        }

        animateVisibility(false, 0L)
        activity.lifecycle.addObserver(this)
        ad = MoaAdRepository.ads.mapNotNull { it as? FloatingBannerAd }.firstOrNull()
        refreshBanner()

        clicks()
            .subscribe {
                // The ad is read at tap time, so a tap does nothing while no floating-banner ad is
                // present.
                val bannerAd = ad ?: return@subscribe
                val banner = (parent as ViewGroup).findViewById<TimelineFloatingBanner>(ViewIds.timelineFloatingBanner)
                banner.show(bannerAd, "active")
                HsmoaApplication.analytics.logEvent("timeline_floating_banner", null)
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activity.lifecycle.removeObserver(this)
        resumeDisposables.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // This subscription goes to the activity's destroy-scoped container, not
        // resumeDisposables, so onPause does not stop it.
        activity.disposablesOnDestroy += MoaAdRepository.onUpdate
            .subscribe {
                ad = it.mapNotNull { it as? FloatingBannerAd }.firstOrNull()
                refreshBanner()
            }

        resumeDisposables += RxBroadcast.fromBroadcast(
            context,
            IntentFilter().apply { addAction(android.content.Intent.ACTION_TIME_TICK) }
        ).subscribe {
            refreshBanner()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        resumeDisposables.clear()
    }

    private fun refreshBanner() {
        // The ad is cast to MoaAd to read endTime; the button shows only while the current time is
        // strictly before it.
        if (ad != null && BirthDay.now() < (ad as MoaAd).endTime) {
            show()
        } else {
            val banner = parentView.findViewById<TimelineFloatingBanner>(ViewIds.timelineFloatingBanner)
            // With no ad or an expired one, the button stays visible while the banner itself is
            // visible, and hides only once it is not.
            if (banner.visibility != VISIBLE) {
                hide()
            }
        }
    }
}
