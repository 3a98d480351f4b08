/*
 * Acts as the entry screen: it records the app start time, waits for splash data to load, then
 * forwards its own launch intent to MainActivity and closes. A relaunch that only brings an
 * existing task to the front closes at once without loading anything. Intents that arrive while it
 * is still open skip the wait and go straight to MainActivity.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.splash

import android.content.Intent
import android.os.Bundle
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.SplashRepository
import splash.SplashHelper
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity.ActivityType
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    init {
        activityType = ActivityType.SPLASH
        AppContextProvider.setAppStartTime(System.currentTimeMillis())
    }

    /**
     * Reuses the incoming intent so its data and extras reach MainActivity; SINGLE_TOP with
     * CLEAR_TOP reuses an existing MainActivity and removes activities above it.
     */
    private fun redirectToMain(source: Intent) {
        source.let {
            it.setClass(this, MainActivity::class.java)
            it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(it)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.let {
            val isBroughtToFront = (it.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
            val isMainAction = it.categories != null && it.categories.contains(Intent.CATEGORY_LAUNCHER)
            // Example: a launcher tap on a running task carries BROUGHT_TO_FRONT and the LAUNCHER
            // category, so this screen just finishes and the existing task shows; a
            // brought-to-front intent carrying data and no launcher category goes on.
            if (isBroughtToFront && (isMainAction || it.data == null)) {
                finish()
                return
            }
        }

        SplashHelper.init(this)
        activityScope.launch {
            // join makes the redirect wait until SplashRepository.load completes; a null intent is
            // replaced by an empty one.
            SplashRepository.load().join()
            redirectToMain(intent ?: Intent())
        }

        if (AppContextProvider.isTransparentLaunch()) {
            theme.applyStyle(R.style.TransparentActivity, true)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        redirectToMain(intent)
    }

}
