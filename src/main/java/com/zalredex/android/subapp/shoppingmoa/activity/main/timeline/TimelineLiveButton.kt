/*
 * Moves an image button between an expanded and a collapsed place at the bottom of its
 * ConstraintLayout parent, carrying the floating banner button with it. Expanded puts its bottom
 * 10dp above the parent's bottom at full alpha and scale, with the banner button's bottom 64dp
 * above this button's bottom. Collapsed pins its top to the parent's bottom edge at 0.7 alpha and
 * 0.8 scale, with the banner button 10dp above the parent's bottom. It starts collapsed, without
 * animation, on attach.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.zalredex.android.subapp.shoppingmoa.R

import androidx.transition.AutoTransition
import androidx.transition.ChangeTransform
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import util.dp


class TimelineLiveButton : AppCompatImageView {
    /**
     * Null before the first layout, so that call always runs; later calls with the same state
     * return early.
     */
    private var isExpanded: Boolean? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun animateLayout(bExpand: Boolean, d: Long = 100L) {
        if (isExpanded == bExpand) return
        isExpanded = bExpand

        val parent = parent as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(parent)

        if (bExpand) {
            // The opposite vertical anchor is cleared first, so only one edge sets the vertical
            // position.
            constraintSet.clear(id, ConstraintSet.TOP)
            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 10.dp)
            constraintSet.connect(R.id.timeline_floating_banner_btn, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM, 64.dp)
            constraintSet.setAlpha(id, 1.0f)

            constraintSet.setScaleX(id, 1.0f)
            constraintSet.setScaleY(id, 1.0f)

        } else {
            constraintSet.clear(id, ConstraintSet.BOTTOM)
            constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.timeline_floating_banner_btn, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 10.dp)
            constraintSet.setAlpha(id, 0.7f)

            constraintSet.setScaleX(id, 0.8f)
            constraintSet.setScaleY(id, 0.8f)

        }

        val transition: TransitionSet = AutoTransition().apply {
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            // ChangeTransform is added so the scale change animates together with the move.
            addTransition(ChangeTransform())
            setDuration(d)
        }
        TransitionManager.beginDelayedTransition(parent, transition)
        constraintSet.applyTo(parent)
    }

    fun hide() {
        animateLayout(false)
    }

    fun show() {
        animateLayout(true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            return
        }

        animateLayout(false, 0L)
    }
}
