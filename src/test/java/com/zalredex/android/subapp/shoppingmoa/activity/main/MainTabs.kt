/*
 * Shared helpers for the Robolectric screen tests: reaching the main screen, finding a view by its
 * shown text, tapping as a finger would, waiting for the next Intent the app starts, and feeding a
 * camera shot and its crop back into a screen. They all drive the main looper and the
 * started-activity queue. nextStartedIntent pops queue entries while idling, and started keeps
 * popping until one has the wanted action. Any Intent it skips is lost to later checks.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.activity.account.mainScreen
import com.zalredex.android.subapp.shoppingmoa.data.constant.DB
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.FileOutputStream

/** The app started from the launcher up to its main screen, the start popups put off. */
fun startMainScreen(): Pair<AppHost, MainActivity> = AppHost().let { it to it.mainScreen() }

/** The shown view under [root] whose text is [text]. */
fun View.findText(text: String): TextView? {
    // A view that is not shown ends the search for its whole subtree; the first match in child
    // order wins.
    if (!isShown) return null
    if (this is TextView && this.text.toString() == text) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
    return null
}

/** Taps this view as a finger would: the nearest view from here up that takes clicks. */
fun View.tap() {
    var view: View? = this
    // Climbs parents until one has a click listener, so tapping a label inside a clickable row
    // clicks the row. The !! throws if no ancestor takes clicks.
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    view!!.performClick()
}

/**
 * The next screen the app starts, left unstarted (for screens not declared in the manifest): runs
 * the main thread until the app asks for one.
 */
fun nextStartedIntent(timeoutMs: Long = 30_000): android.content.Intent {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    // Wall-clock deadline. Each round idles 20 ms of looper time, then sleeps 20 ms of real time
    // so background threads can finish and post back.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        org.robolectric.Shadows.shadowOf(app).nextStartedActivity?.let { return it }
        // After the timeout (30 s of real time by default) this throws IllegalStateException with
        // "no screen started".
        check(System.currentTimeMillis() < end) { "no screen started" }
        Thread.sleep(20)
    }
}

/**
 * Takes a photo for [screen] as a user does once [ask] (a tap asking for a photo) opens the choice:
 * "사진 찍기", the camera's shot, then the crop of it.
 */
fun AppHost.takePhoto(screen: Activity, ask: () -> Unit) {
    // Grants CAMERA before the tap that asks for a photo.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    ask()
    runUntil { screen.window.decorView.findText("사진 찍기") }.performClick()
    // Answers the capture Intent with RESULT_OK and no data.
    shadowOf(screen).receiveResult(started(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null)
    val crop = started("com.android.camera.action.CROP")
    // The 60×60 JPEG must be in DB.UPLOAD_TEMP_FILE before the crop result arrives, as the screen
    // finds its photo there.
    FileOutputStream(DB.UPLOAD_TEMP_FILE).use { Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null)
}

/** The next screen of [action] the app starts, left unstarted. */
private fun started(action: String): android.content.Intent {
    // Drops every started Intent whose action differs. The loop never ends by itself and fails
    // only through nextStartedIntent's timeout.
    while (true) nextStartedIntent().takeIf { it.action == action }?.let { return it }
}
