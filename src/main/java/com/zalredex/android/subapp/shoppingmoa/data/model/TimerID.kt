/*
 * Holds named integer timer identifiers; the only one here is zero.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model

object TimerID {
    const val LIVE_COUNTDOWN = 0
}
