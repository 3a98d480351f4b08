/*
 * Drags a heads-up alarm view sideways, fading it and its parent as it moves away from where the
 * drag began, and dismisses it once it has faded far enough. Touch events come in through
 * handleSlideTouch, which moves the view by setting its translation. Each translation change,
 * whether from a drag or from the slide-out animation's frames, recomputes alpha against the
 * translation saved at ACTION_DOWN. When the slide-out animation finishes, it stops the service
 * given to setService, so setService must be called before a dismissing release.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.alarmPopup.layout

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import com.zalredex.android.subapp.shoppingmoa.activity.alarmPopup.AlarmHeadsUpService

import util.ScreenUtils

import util.Logger

import kotlin.math.abs

class AlarmHeadsUpLayout(
  context: Context,
  attrs: AttributeSet
) : RelativeLayout(context, attrs) {

  private var service: AlarmHeadsUpService? = null

  /**
   * Only the first pointer's x is read, so extra fingers do not steer the drag.
   */
  private var touchX = 0
  /**
   * Translation at ACTION_DOWN, used as the fixed origin for both the drag offset and the fade
   * distance.
   */
  private var startTranslationX = 0f
  private var startX = 0
  private var releaseAlpha = 0f
  private var screenWidth = ScreenUtils.getScreenSize(context).x

  // Alpha falls off linearly with the distance moved, reaching 0 at half the screen width.
  private fun computeAlpha(translationX: Float): Float {
    // The distance is measured from the argument to the current translation, so a drag of 250 px
    // on a 1000 px screen gives 1 - 500/1000 = 0.5.
    var distanceX = abs(translationX - getTranslationX())
    if (distanceX > screenWidth) {
      distanceX = screenWidth.toFloat()
    }

    val diff = 1 - distanceX * 2 / screenWidth
    // Anything past half the screen width clamps to fully transparent; for example, 600 px on 1000
    // px gives -0.2, so alpha is 0.
    val alpha = if (diff < 0) 0f else diff

    Logger.log("getHeadsUpAlpha $alpha")
    return alpha
  }

  private fun applyTranslation(startTranslationX: Float, translationX: Float) {
    setTranslationX(startTranslationX + translationX)
  }

  private fun updateAlpha() {
    val alpha = computeAlpha(startTranslationX)
    setAlpha(alpha)
    (parent as View).alpha = alpha
  }

  private fun animateSlideOut(toRight: Boolean) {
    val moveAnimator = animate()
    moveAnimator.apply {
      if (toRight) translationX(screenWidth.toFloat())
      else translationX(-screenWidth.toFloat())
      interpolator = AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_interpolator)
      duration = 300
      // This interpolator returns the fraction unchanged but recomputes alpha on every animation
      // frame, so the fade keeps going during the slide-out.
      setInterpolator { onAnimationFrame(this@AlarmHeadsUpLayout, it) }
      setListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {}
        override fun onAnimationEnd(animator: Animator) {
          // The non-null assertion throws if setService was never called or was given null.
          service!!.stopSelf()
        }

        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
      })
      start()
    }
  }

  private fun onAnimationFrame(layout: AlarmHeadsUpLayout, x: Float): Float {
    layout.updateAlpha()
    return x
  }

  fun handleSlideTouch(event: MotionEvent): Boolean {
    touchX = event.getX(0).toInt()
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        startX = touchX
        startTranslationX = translationX
      }
      MotionEvent.ACTION_MOVE -> {
        Logger.log("slideHeadsUpView ACTION_MOVE")
        if (startX != touchX) {
          val distanceX = (touchX - startX).toFloat()
          Logger.log("slideHeadsUpView ACTION_MOVE distanceX $distanceX")
          applyTranslation(startTranslationX, distanceX)
        }
      }
      MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
        Logger.log("slideHeadsUpView ACTION_UP||ACTION_CANCEL ${event.action}")
        releaseAlpha = alpha
        // Alpha below 0.5 means the view moved more than a quarter of the screen width, which
        // commits to a dismissal in the drag's direction.
        if (alpha < 0.5) {
          if (startX < touchX) {
            animateSlideOut(true)
          } else {
            animateSlideOut(false)
          }
        } else {
          applyTranslation(startTranslationX, startTranslationX)
        }
        // This reports the gesture as handled once the view has faded at all noticeably; a
        // near-tap that left alpha above 0.95 returns false.
        return releaseAlpha <= 0.95
      }
    }
    // ACTION_DOWN, ACTION_MOVE and any other action report the event as not handled.
    return false
  }

  fun setService(service: AlarmHeadsUpService?) {
    this.service = service
  }

  override fun setTranslationX(translationX: Float) {
    super.setTranslationX(translationX)
    // Routing every translation change through here keeps the alpha in step with the position.
    updateAlpha()
  }

}
