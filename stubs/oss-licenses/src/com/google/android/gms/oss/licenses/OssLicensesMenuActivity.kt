/*
 * Stand-in for Google's open-source licences screen (com.google.android.gms:play-services-oss-licenses
 * is served by Google's Maven repository only, which this build cannot reach). The real one lists the
 * licences its Gradle plugin collects from the build; this one lists the app's libraries and their licence.
 */
package com.google.android.gms.oss.licenses

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class OssLicensesMenuActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityTitle?.let { title = it }
        val text = TextView(this).apply {
            setPadding(48, 48, 48, 48)
            // Licence names only, in one scrolling text; the real menu opens each library's full
            // licence.
            text = LIBRARIES.joinToString("\n\n") { (name, licence) -> "$name\n$licence" }
        }
        setContentView(ScrollView(this).apply { addView(text) })
    }

    companion object {
        private var activityTitle: String? = null

        private const val APACHE = "Apache License 2.0"
        private val LIBRARIES = listOf(
            "AndroidX (AppCompat, ConstraintLayout, RecyclerView, WorkManager, Lifecycle...)" to APACHE,
            "Material Components for Android" to APACHE,
            "Kotlin, kotlinx.coroutines, kotlinx.serialization" to APACHE,
            "OkHttp" to APACHE,
            "RxJava, RxAndroid" to APACHE,
            "RxBinding" to APACHE,
            "Glide" to "BSD, part MIT and Apache License 2.0",
            "Lottie" to APACHE,
            "Gson" to APACHE,
        )

        @JvmStatic
        fun setActivityTitle(title: String) {
            activityTitle = title
        }
    }
}
