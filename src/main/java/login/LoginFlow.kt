/*
 * Hands the login request to the activity's requestLogin, passing the caller's origin tag and
 * request code through unchanged.
 */
package login

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

/** Starts the login flow from [activity]: the login screen opens for a result under [requestCode]. */
fun startLoginFlow(activity: BaseActivity, from: String, requestCode: Int) {
    activity.requestLogin(from, requestCode)
}
