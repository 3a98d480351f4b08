/*
 * Activity that only logs its creation and finishes at once in onCreate, so the user is shown
 * nothing.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.avoidSmartManager

import android.app.Activity
import android.os.Bundle
import util.Logger

class AvoidSmartManagerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.log("onCreate")

        finish()
    }

}
