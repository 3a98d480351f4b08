/*
 * An activity that shows a fragment inside a card sliding up from the bottom over a fading
 * background, and slides it back down before closing. The companion startActivity puts the
 * provider class and the wrap-content and dismiss flags into the intent extras. onCreate picks a
 * layout from them, binds the views and creates the provider by reflection to get the fragment,
 * finishing at once if there is none. finish() is overridden: while resumed it only starts the
 * exit animations, and the animation-end callback sets exitAnimationEnded and calls finish again
 * to really close. Night-mode changes fetch a fresh fragment from the provider.
 */
package com.zenvitec.buzzresource.components.bottomsheet

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zenvitec.buzzresource.R

open class ZenvitecBottomSheet : AppCompatActivity() {
    private lateinit var bottomSheetBackground: View
    private lateinit var bottomSheetHeader: FrameLayout
    private lateinit var bottomSheetCardView: CardView
    /**
     * Stays null with the wrap-content layout, so setTopMarginWithDp then does nothing.
     */
    private var topMargin: Guideline? = null
    private var currentNightModeOn: Boolean = false
    /**
     * Lets the overridden finish() tell a finish after the exit animation (or one that must skip
     * it) from a user-triggered one.
     */
    private var exitAnimationEnded: Boolean = false
    /**
     * Defaults to true when the extra is missing or not a Boolean; it gates both back presses and
     * background taps.
     */
    private val allowDismiss: Boolean by lazy {
        intent.extras?.get(KEY_ALLOW_DISMISS) as? Boolean ?: true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBottomSheetContentView()
        setBottomSheetBackgroundView()
        // Turns off the window transition so only the view animations below are seen.
        overridePendingTransition(0, 0)
        checkCurrentNightModeOn()
        // A null fragment closes the activity without playing any animation.
        getFragment()?.also {
            showBackgroundWithAnimation()
            showBottomSheet(it)
        } ?: run {
            finishWithoutAnimation()
        }
    }

    override fun onBackPressed() {
        if (allowDismiss) {
            super.onBackPressed()
        }
    }

    private fun setBottomSheetContentView() {
        if (intent.getBooleanExtra(KEY_WRAP_CONTENT, false)) {
            setContentView(R.layout.zenvitec_activity_zenvitec_bottom_sheet_wrap_content)
        } else {
            setContentView(R.layout.zenvitec_activity_zenvitec_bottom_sheet)
            topMargin = findViewById(R.id.topMargin)
        }
    }

    private fun setBottomSheetBackgroundView() {
        bottomSheetBackground = findViewById(R.id.bottomSheetBackground)
        bottomSheetHeader = findViewById(R.id.bottomSheetHeader)
        bottomSheetCardView = findViewById(R.id.bottomSheetCardView)

        bottomSheetBackground.setOnClickListener {
            if (allowDismiss) {
                finish()
            }
        }
    }

    private fun showBackgroundWithAnimation() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.zenvitec_fade_in_short)
        bottomSheetBackground.startAnimation(animation)
    }

    private fun hideBackgroundWithAnimation() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.zenvitec_fade_out_short)
        bottomSheetBackground.startAnimation(animation)
    }

    private fun showBottomSheet(fragment: Fragment) {
        val animation = AnimationUtils.loadAnimation(this, R.anim.zenvitec_slide_in_from_bottom_to_top)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // The fragment is added when the slide starts, so its content enters with the
                // card; commitAllowingStateLoss avoids the exception commit throws if state was
                // already saved when the callback runs.
                fillBottomSheetContainer(fragment)
            }

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // Needed for the exit path: hideBottomSheet returns early while the card still has
                // an animation attached.
                bottomSheetCardView.clearAnimation()
            }
        })
        bottomSheetCardView.startAnimation(animation)
    }

    private fun fillBottomSheetContainer(fragment: Fragment) {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss()
    }

    @Suppress("unused")
    private fun beginTransition(fragment: Fragment) {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit()
    }

    private fun hideBottomSheet() {
        // Skips the exit slide while the enter slide or an earlier exit is still attached;
        // finish() still starts the background fade in that case.
        if (bottomSheetCardView.animation != null) {
            return
        }

        val animation = AnimationUtils.loadAnimation(this, R.anim.zenvitec_slide_out_from_top_to_bottom)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                bottomSheetCardView.clearAnimation()
                bottomSheetCardView.visibility = View.GONE
                // Set before finish() so the override goes straight to super.finish().
                exitAnimationEnded = true
                finish()
            }

            override fun onAnimationStart(animation: Animation?) {}
        })
        bottomSheetCardView.startAnimation(animation)
    }

    private fun finishWithoutAnimation() {
        exitAnimationEnded = true
        finish()
    }

    override fun finish() {
        // Example: a back press while resumed finds the flag false and starts both exit
        // animations; at the slide's end the flag is true and this branch closes the activity.
        // When the activity is not resumed, it closes at once.
        if (exitAnimationEnded || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            super.finish()
            overridePendingTransition(0, 0)
        } else {
            hideBottomSheet()
            hideBackgroundWithAnimation()
        }
    }

    /**
     * Calls the base finish directly, so the exit animation never runs.
     */
    protected fun forceFinish() {
        if (lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            super.onCreate(null)
        }
        super.finish()
    }

    /**
     * Replaces any existing header content; the header is only bound after onCreate, so calling
     * this earlier fails.
     */
    protected fun setHeaderView(view: View) {
        bottomSheetHeader.removeAllViews()
        bottomSheetHeader.addView(view)
    }

    protected fun clearHeaderView() {
        bottomSheetHeader.removeAllViews()
    }

    protected open fun getFragment(): Fragment? {
        val provider = try {
            // A missing extra returns null, and so does any failure to instantiate or cast; the
            // provider needs a no-argument constructor. Exceptions thrown by provider.getFragment
            // itself are not caught.
            val providerClass = intent.extras?.get(KEY_FRAGMENT_PROVIDER) as Class<*>? ?: return null
            providerClass.newInstance() as ZenvitecBottomSheetFragmentProvider
        } catch (e: Exception) {
            return null
        }
        return provider.getFragment(this, intent.extras)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Refreshes only when the mode flips. For example, with currentNightModeOn false, a change
        // to night mode refreshes once and stores true, and later night-mode changes do not
        // refresh. An undefined mode changes nothing.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                if (!currentNightModeOn) {
                    refreshBottomSheetContainer()
                }
                currentNightModeOn = true
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                if (currentNightModeOn) {
                    refreshBottomSheetContainer()
                }
                currentNightModeOn = false
            }
        }
    }

    protected fun refreshBottomSheetContainer() {
        // Asks the provider again and replaces the container's fragment; if the provider now
        // returns null, the activity closes without animation.
        getFragment()?.also {
            fillBottomSheetContainer(it)
        } ?: run {
            finishWithoutAnimation()
        }
    }

    /**
     * An undefined night mode leaves the default false.
     */
    private fun checkCurrentNightModeOn() {
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                currentNightModeOn = true
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                currentNightModeOn = false
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setTopMarginWithDp(dp: Float) {
        // A percent of -1 clears the percent so the begin offset applies; toInt truncates, so 24.9
        // becomes 24.
        topMargin?.apply {
            setGuidelinePercent(NO_GUIDELINE_PERCENT)
            setGuidelineBegin(dp.toInt())
        }
    }

    companion object {
        const val KEY_FRAGMENT_PROVIDER = "com.zenvitec.buzzresource.components.bottomsheet.KEY_VIEW_PROVIDER"
        const val KEY_WRAP_CONTENT = "com.zenvitec.buzzresource.components.bottomsheet.KEY_WRAP_CONTENT"
        const val KEY_ALLOW_DISMISS = "com.zenvitec.buzzresource.components.bottomsheet.KEY_ALLOW_DISMISS"
        private const val NO_GUIDELINE_PERCENT = -1F

        @JvmStatic
        @JvmOverloads
        fun startActivity(
                context: Context,
                fragmentProviderClass: Class<out ZenvitecBottomSheetFragmentProvider>,
                extras: Bundle? = null,
                shouldWrapContent: Boolean = false,
                allowDismissByUserInteraction: Boolean = true
        ) {
            Intent(context, ZenvitecBottomSheet::class.java)
                    .apply {
                        putExtra(KEY_FRAGMENT_PROVIDER, fragmentProviderClass)
                        putExtra(KEY_WRAP_CONTENT, shouldWrapContent)
                        putExtra(KEY_ALLOW_DISMISS, allowDismissByUserInteraction)
                        // Lets a non-activity context such as an application context start the
                        // sheet.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        if (extras != null) {
                            // Added last, so the same keys in extras override the three values
                            // above; the provider receives all of these extras.
                            putExtras(extras)
                        }
                    }
                    .also {
                        context.startActivity(it)
                    }
        }
    }
}
