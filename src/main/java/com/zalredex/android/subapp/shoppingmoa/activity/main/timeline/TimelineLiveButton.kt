package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.zalredex.android.subapp.shoppingmoa.R

import g1.d_2
import g1.t_2
import g1.v_2
import util.dp


class TimelineLiveButton : AppCompatImageView {
    /**
     * null means no layout has been applied yet, so the first animateLayout call always runs.
     */
    private var isExpanded: Boolean? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Expanded, this button's bottom sits 10dp above the parent's bottom and the banner button
     * sits 64dp above it. Collapsed, this button's top is tied to the parent's bottom and the
     * banner button drops to 10dp above the parent's bottom.
     */
    private fun animateLayout(bExpand: Boolean, d: Long = 100L) {
        if (isExpanded == bExpand) return
        isExpanded = bExpand

        val parent = parent as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.d(parent)

        if (bExpand) {
            constraintSet.c(id, ConstraintSet.TOP)
            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 10.dp)
            // The banner button must be a sibling in the same ConstraintLayout for this constraint
            // to take effect.
            constraintSet.connect(R.id.timeline_floating_banner_btn, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM, 64.dp)
            constraintSet.p(id, 1.0f)

            constraintSet.r(id, 1.0f)
            constraintSet.s(id, 1.0f)

        } else {
            constraintSet.c(id, ConstraintSet.BOTTOM)
            constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.timeline_floating_banner_btn, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 10.dp)
            constraintSet.p(id, 0.7f)

            constraintSet.r(id, 0.8f)
            constraintSet.s(id, 0.8f)

        }

        val transition: v_2 = g1.b_2().apply {
            q0(0)
            j0(d_2())
            Z(d)
        }
        t_2.a(parent, transition)
        constraintSet.a(parent)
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

        // Starts collapsed with zero duration, so nothing animates on attach.
        animateLayout(false, 0L)
    }
}
