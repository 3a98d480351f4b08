package com.zalredex.android.subapp.shoppingmoa.activity.intro

import coroutine.CoroutineScopeFactory
import util.Logger
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.intro.IntroRepository
import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.kakao.KakaoHelper
import util.PrefStore
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.android.synthetic.main.intro_activity.*
import kotlinx.coroutines.launch
import util.ScreenUtils
import util.dp

class IntroActivity : BaseActivity() {
    /**
     * Runs the exit animation after super.finish(): no enter animation for the screen beneath,
     * right_out for this one.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.right_out)
    }

    /**
     * Kakao gets the result first; when it consumes it, super is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (KakaoHelper.handleKakaoActivityResult(requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The skip and start buttons both route here, so both log intro_skip before closing.
     */
    override fun onBackPressed() {
        HsmoaApplication.analytics.logEvent("intro_skip", null)
        super.onBackPressed()
    }

    private val logTag = IntroActivity::class.java.canonicalName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.i(logTag + " " + "onCreate")
        // Load errors are swallowed so the intro still opens.
        CoroutineScopeFactory.create().launch {
            try {
                IntroRepository.loadIntroInfo()
            } catch (e: Exception) { }
        }
        // Marked as shown on open, even if the user leaves at once.
        PrefStore.put(PrefKey.WALKTHROUGH_ACTIVITY, true)
        ErrorReporter.report("$logTag show Intro Page (WorkThrough Page)")
        // Paired with the right_out exit in finish().
        overridePendingTransition(R.anim.left_in, R.anim.hold)
        setContentView(R.layout.intro_activity)

        intro_indicator?.count = IntroRepository.introItems.size

        intro_text_viewpager.adapter = IntroPagerAdapter(R.layout.intro_work_through_item_text)
        intro_text_viewpager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Swipes are disabled on both pagers; they move only through the fake drags from the touch
        // pad.
        intro_text_viewpager.isUserInputEnabled = false

        intro_image_viewpager.adapter = IntroPagerAdapter(R.layout.intro_work_through_item_image)
        intro_image_viewpager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        intro_image_viewpager.isUserInputEnabled = false
        intro_image_viewpager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {

            // A positive offset already counts as the next page, capped at the last index. For
            // example, with 3 items, position 1 at offset 0.3 gives 2, and position 2 stays 2.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                var correctIndex = position
                if (positionOffset > 0f && correctIndex < IntroRepository.introItems.size - 1) {
                    ++correctIndex
                }

                intro_indicator.selectedPosition = correctIndex
                // The start button shows only on the last page.
                intro_start_button_layout?.let { layout ->
                    layout.visibility = if (correctIndex < IntroRepository.introItems.size - 1) {
                        View.GONE
                    } else View.VISIBLE
                }
            }
        })

        intro_touch_pad.setOnTouchListener { _, motionEvent -> handleOnTextEvent(motionEvent) }

        intro_start_skip_button.clicks().subscribe({ onBackPressed() })
        intro_start_next_button.clicks().subscribe({ intro_image_viewpager.currentItem += 1 })
        intro_start_start_button.clicks().subscribe({ onBackPressed() })

        if (resources.getBoolean(R.bool.isTablet)) {
            intro_tablet_space.visibility = View.VISIBLE
            intro_viewpager_layout.gravity = Gravity.CENTER
        } else {
            intro_tablet_space.visibility = View.GONE
        }
    }

    private var pending = false
    var moveValue = 0f
    var scrolled = false

    private fun MotionEvent.getEventX(): Float = this.x
    private var lastTouchX = 0f
    private var overDragCount = 0

    // Both pagers are dragged by hand; the text pager moves 1.2x as fast and is held back near its edges.
    @SuppressLint("ClickableViewAccessibility")
    private fun handleOnTextEvent(event: MotionEvent): Boolean {
        val screenSize = ScreenUtils.getScreenSize(this)
        val screen_width = screenSize.x
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                ErrorReporter.report("$logTag MotionEvent.ACTION_DOWN")
                lastTouchX = event.getEventX()
                overDragCount = 0
                moveValue = 0f
                // Both fake drags start on every touch down and end on up or cancel.
                intro_text_viewpager.beginFakeDrag()
                intro_image_viewpager.beginFakeDrag()
            }
            MotionEvent.ACTION_MOVE -> {
                val nowTouchX = event.getEventX()
                val dragThreshold = nowTouchX - lastTouchX
                // Sign is flipped and scaled. A finger moving from 500 to 400 gives dx -100, so
                // moveValue is +120.
                moveValue -= dragThreshold * 1.2f
                val totalDrag = Math.abs(moveValue.toInt())
                // Positive means a net leftward drag. The text pager stops following once the
                // total passes the screen width.
                if (moveValue > 0) {
                    if (totalDrag < 0 || screen_width < totalDrag) {
                        intro_text_viewpager.fakeDragBy(0f)
                    } else {
                        // Counts leftward text moves; after more than 5, rightward moves skip the
                        // 70dp window below.
                        overDragCount++
                        intro_text_viewpager.fakeDragBy(dragThreshold*1.2f)
                    }
                } else {
                    if (overDragCount > 5) {
                        intro_text_viewpager.fakeDragBy(dragThreshold*1.2f)
                    } else {
                        // For a net rightward drag, the text pager follows only while the total
                        // lies between 70dp and the screen width plus 70dp.
                        val maxX = screen_width + 70.dp
                        val minX = 70.dp
                        if (minX > totalDrag || maxX < totalDrag) {
                            intro_text_viewpager.fakeDragBy(0f)
                        } else {
                            intro_text_viewpager.fakeDragBy(dragThreshold*1.2f)
                        }
                    }
                }
                // The image pager always follows the finger 1:1.
                intro_image_viewpager.fakeDragBy(dragThreshold)
                lastTouchX = nowTouchX
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                ErrorReporter.report("$logTag MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP")
                moveValue = 0f
                overDragCount = 0
                intro_text_viewpager.endFakeDrag()
                intro_image_viewpager.endFakeDrag()
            }
        }
        // Consumes every event so the touch pad receives the whole gesture.
        return true
    }

    private var active = true
}
