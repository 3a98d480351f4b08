/*
 * Reports the opt-in pop state, builds the pop's activity intent and gives an on/off flag, all
 * from an optional injected command; when no command is injected the state is UNINTEGRATED, the
 * intent is null and the flag is false.
 */
package com.zenvitec.buzzad.benefit.feed.optinpop

import android.content.Context
import android.content.Intent

import javax.inject.Inject

class OptInPopUseCase @Inject constructor(private val optInAndShowCommand: OptInAndShowCommand?) {

    fun getPopState(): PopState {
        val command = optInAndShowCommand ?: return PopState.UNINTEGRATED
        return if (command.isEnabled()) PopState.ACTIVATED else PopState.DEACTIVATED
    }

    fun getOptInPopActivityIntent(context: Context): Intent? {
        return optInAndShowCommand?.getOptInPopActivityIntent(context)
    }

    fun isPopActivated() = optInAndShowCommand?.isEnabled() ?: false

    companion object {
        const val TAG = "OptInPopUseCase"
    }
}
