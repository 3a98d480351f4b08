/*
 * One test that boots the app from its launcher intent through AppHost. It waits for MainActivity
 * and then for its visible texts to include one ending in 원. It prints those texts and the started
 * screens, and renders the decor view into a PNG. The fixed qualifiers and the native graphics
 * mode give a phone-sized window that really draws.
 */
package com.zalredex.android.subapp.shoppingmoa

import android.graphics.Bitmap
import android.graphics.Canvas
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainScreenTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the app started from the launcher as a user starts it, on the
 * stand-in server (StandInApp), until its main screen shows the schedule; then the screen's texts
 * are printed and its picture is written to target/start-screen.png. Run on its own:
 * `mvn -B -o test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        println("stand-in server: ${StandInApp.server.baseUrl}")
        val host = AppHost()
        host.start(host.launcherIntent())
        val main = host.waitFor<MainActivity>()
        // The loop retries until at least one visible text ends with 원, meaning priced schedule
        // rows have been bound.
        val texts = host.runUntil { MainScreenTest.visibleTexts(main).takeIf { texts -> texts.any { it.endsWith("원") } } }
        println("screens started: ${host.activities.map { it.javaClass.simpleName }}")
        println("main screen texts:\n" + texts.joinToString("\n") { "  $it" })

        val view = main.window.decorView
        // The bitmap is sized from the laid-out decor view; a zero width or height here would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        // The quality of 100 has no effect for PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
