/*
 * Shows a coach mark whose anchor and pointer sit on the left or the right depending on whether
 * the product is on sale right now. initAlarmCoachmark checks a "new" preference flag, rebuilds
 * the horizontal constraints, shows the view, and clears the flag after 3.5 seconds or on a tap,
 * whichever comes first. The flag is checked only against the real server, so on other servers the
 * coach mark appears on every call.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import databinding.NormalProductDetailReshuffleAlarmCoachmarkBinding
import com.jakewharton.rxbinding3.view.clicks
import extension.hide
import extension.show
import util.Logger
import util.PrefStore
import util.dp

class NormalProductDetailReshuffleAlarmCoachmarkLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    // region : Methods
    fun initAlarmCoachmark(tvshopProduct: TvshopProduct, binding: NormalProductDetailReshuffleAlarmCoachmarkBinding) {
        val isRealServer = ApiUrls.isRealServer
        Logger.log("initAlarmCoachMark isRealServer $isRealServer")

        // The flag defaults to true, so the coach mark shows on the first visit and is skipped
        // once either dismissal path has stored false.
        if (isRealServer && !PrefStore.get(PrefKey.RESHUFFLE_ALARM_COACHMARK_NEW, true)) {
            hide()
            return
        }

        val coachMarkConstraintSet = ConstraintSet()
        val coachMarkConstraintLayout = binding.normalProductDetailReshuffleAlarmCoachmarkLayout
        // Copies the current constraints, then removes start and end from both views so that only
        // the side chosen below applies.
        coachMarkConstraintSet.clone(coachMarkConstraintLayout)
        coachMarkConstraintSet.clear(binding.anchorView.id, ConstraintSet.START)
        coachMarkConstraintSet.clear(binding.anchorView.id, ConstraintSet.END)
        coachMarkConstraintSet.clear(binding.pointerView.id, ConstraintSet.START)
        coachMarkConstraintSet.clear(binding.pointerView.id, ConstraintSet.END)

        // With SALE, the anchor sits 12dp from the parent start and the pointer lines up with the
        // anchor's start; any other status mirrors this on the end side.
        if (tvshopProduct.saleStatusByNow() == SaleStatus.SALE) {
            coachMarkConstraintSet.connect(binding.anchorView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 12.dp)
            coachMarkConstraintSet.connect(binding.pointerView.id, ConstraintSet.START, binding.anchorView.id, ConstraintSet.START)
        } else {
            coachMarkConstraintSet.connect(binding.anchorView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 12.dp)
            coachMarkConstraintSet.connect(binding.pointerView.id, ConstraintSet.END, binding.anchorView.id, ConstraintSet.END)
        }
        coachMarkConstraintSet.applyTo(coachMarkConstraintLayout)

        show()
        // Hides the coach mark after 3500 ms and records it as seen.
        postDelayed({
            binding.normalProductDetailReshuffleAlarmCoachmarkLayout.hide()
            PrefStore.put(PrefKey.RESHUFFLE_ALARM_COACHMARK_NEW, false)
        }, 3500L)

        // A tap dismisses it early, turns off further clicks and records it as seen.
        clicks().subscribe {
            hide()
            isClickable = false
            PrefStore.put(PrefKey.RESHUFFLE_ALARM_COACHMARK_NEW, false)
        }
    }
    // endregion
}
