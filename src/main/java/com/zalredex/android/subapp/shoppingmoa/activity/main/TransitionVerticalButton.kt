/*
 * Slides an image button in from, and out past, the bottom edge of its ConstraintLayout parent by
 * rewriting its constraints and animating the change. It starts hidden, placed instantly on attach
 * with a zero duration, while show and hide animate over 100 ms. The parent must be a
 * ConstraintLayout or the cast fails, and the view is addressed in the constraint set by its id.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.transition.ChangeTransform
import util.dp

class TransitionVerticalButton @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : AppCompatImageView(context, attrs) {

    /**
     * Null until the first call, so that call is never skipped by the equality check.
     */
    private var shown: Boolean? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setShownAnimated(false, 0)
    }

    fun hide() { setShownAnimated(false) }
    fun show() { setShownAnimated(true) }

    private fun setShownAnimated(shown: Boolean, delay: Long = 100) {
        if (this.shown == shown) return
        this.shown = shown

        val constraintLayout = parent as ConstraintLayout
        val constraintSet = ConstraintSet().apply { clone(constraintLayout) }
        if (shown) {
            constraintSet.clear(id, TOP)
            constraintSet.connect(id, BOTTOM, PARENT_ID, BOTTOM, 10.dp)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                constraintSet.setAlpha(id, 1.0f)
                constraintSet.setScaleX(id, 1.0f)
                constraintSet.setScaleY(id, 1.0f)
            }
        } else {
            constraintSet.clear(id, BOTTOM)
            // When hidden, the top edge sits on the parent's bottom, so the view lies just below
            // the visible area, dimmed and shrunk.
            constraintSet.connect(id, TOP, PARENT_ID, BOTTOM)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                constraintSet.setAlpha(id, 0.7f)
                constraintSet.setScaleX(id, 0.8f)
                constraintSet.setScaleY(id, 0.8f)
            }
        }

        val transition: TransitionSet = AutoTransition().apply {
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) addTransition(ChangeTransform())
            // delay is used as the transition duration, not as a start delay.
            setDuration(delay)
        }
        // beginDelayedTransition must run before applyTo so the constraint change is captured and
        // animated.
        TransitionManager.beginDelayedTransition(constraintLayout, transition)
        constraintSet.applyTo(constraintLayout)
    }
}
