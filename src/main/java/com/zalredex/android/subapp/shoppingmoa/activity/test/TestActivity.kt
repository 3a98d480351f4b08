/*
 * Each startActivityForResult call starts the target normally, then posts RESULT_OK with no data
 * to this activity's own onActivityResult on the next main-looper turn, so callers see an
 * immediate success.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.test

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

class TestActivity : BaseActivity() {

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        Handler(Looper.getMainLooper()).post {
            onActivityResult(requestCode, Activity.RESULT_OK, null)
        }
    }
}
