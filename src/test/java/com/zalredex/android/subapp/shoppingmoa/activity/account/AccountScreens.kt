/*
 * Test helpers for the account screens, built on AppHost's waits. mainScreen stores the settings
 * that skip the walkthrough and the start popup before launching, and loginScreen and
 * emailLoginScreen click onward from there. The wait helpers poll through runUntil. logIn calls
 * UserRepository directly inside runOnApp rather than going through the screens.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.account

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.customView.input.InputTextView
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import org.robolectric.shadows.ShadowToast
import util.PrefStore

/** The app started from the launcher up to its main screen (no walkthrough, no start popup). */
fun AppHost.mainScreen(): MainActivity {
    // Both settings must be stored before start(), because the app reads them during start-up; the
    // second one holds the current time.
    PrefStore.put(PrefKey.WALKTHROUGH_ACTIVITY, true)
    PrefStore.put(PrefKey.MID_POPUP_NO_NOT_SHOW_TODAY_TIME, System.currentTimeMillis())
    start(launcherIntent())
    val main = waitFor<MainActivity>()
    // waitFor can return while the splash image still covers the screen, so the main screen counts
    // as ready only once the splash is no longer shown.
    runUntil { main.splashImg.takeIf { !it.isShown } }
    return main
}

/** Types [text] into an input field of the account screens. */
fun InputTextView.type(text: String) = editText.setText(text)

/** Waits until [activity] is finishing. */
fun AppHost.waitFinished(activity: Activity) = runUntil { activity.isFinishing.takeIf { it } }

/** Waits for the toast with [text] (a toast shown since the last check). */
fun AppHost.waitToast(text: String) = runUntil { ShadowToast.getTextOfLatestToast()?.toString()?.takeIf { it == text } }

/** The texts shown under [view]. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Opens the login screen as a login request from my menu does. */
fun AppHost.loginScreen(): LoginActivity {
    mainScreen().requestLogin("mymenu", 14)
    return waitFor<LoginActivity>()
}

/** Opens the email login screen from the login screen [login]. */
fun AppHost.emailLoginScreen(login: LoginActivity = loginScreen()): EmailLoginActivity {
    // The second child of the button container is taken as the email button; if the button order
    // changes, another screen opens and waitFor times out.
    login.binding.loginButtonContainer.getChildAt(1).performClick()
    return waitFor<EmailLoginActivity>()
}

/** Logs the member [email] in as the app's login does, before any screen is open. */
fun logIn(email: String, password: String = "abcd1234") = runOnApp {
    // The repository is loaded and then logged in, each suspending inside runOnApp so that its
    // main-thread work runs.
    UserRepository.load(Throwable("TEST_LOAD"))
    UserRepository.login(email, password, Throwable("TEST_LOGIN"))
}

/** Clicks the [which] button (DialogInterface.BUTTON_*) of the dialog shown last. */
fun clickDialogButton(which: Int) {
    (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(which).performClick()
}
