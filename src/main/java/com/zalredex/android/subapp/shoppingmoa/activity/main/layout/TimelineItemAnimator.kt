/*
 * Keeps DefaultItemAnimator's add, remove and move animations but turns change animations off. A
 * notifyItemChanged on a row then rebinds it in place without a crossfade.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.layout

import androidx.recyclerview.widget.DefaultItemAnimator

/** Row animations of the schedule; a row changed in place (live status, alarm) does not blink. */
class TimelineItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
