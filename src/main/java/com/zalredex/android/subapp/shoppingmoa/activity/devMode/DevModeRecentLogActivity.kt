/*
 * Displays a log string passed in the intent, lets the user select its text, and offers copying it
 * to the clipboard or sending it through a share chooser. An optional count extra picks between
 * two description strings. The copy and share handlers both receive the same log value, read once
 * in onCreate.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.devMode

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ShareCompat
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomTextView
import databinding.DevModeRecentLogActivityBinding
import toast.ProductToastNotifier
import com.jakewharton.rxbinding3.view.clicks

class DevModeRecentLogActivity : BaseActivity() {
    val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<DevModeRecentLogActivityBinding>(
            this,
            R.layout.dev_mode_recent_log_activity
        )

        // Intent로 넘어온 로그
        val log = intent.getStringExtra("recent_log")
        if (log.isNullOrBlank()) {
            // finish() only schedules closing, so the rest of onCreate still runs with the blank
            // or null log.
            finish()
        }

        // 텍스트 선택 설정
        binding.devModeRecentLogActivityText.run {
            setTextIsSelectable(false)
            // Selection starts off and is switched on in a posted runnable, so it runs on a later
            // pass of the main loop, after this setup has finished.
            post {
                enableTextSelection(this)
            }
            text = log
        }

        // 닫기
        binding.devModeRecentLogActivityClose.setOnClickListener {
            finishOnClick(this, it)
        }

        binding.devModeRecentLogActivityDescription.text =
            intent.getIntExtra("recent_log_count", -1).takeIf { it > 0 }?.let { log_count ->
                getString(R.string.dev_mode_recent_log_description, log_count)
            } ?: getString(R.string.dev_mode_recent_log_description2)

        // 복사하기
        binding.devModeRecentLogActivityCopy.clicks().subscribe {
            copyLogToClipboard(this, log, it)
        }

        // 공유하기
        binding.devModeRecentLogActivityShare.clicks().subscribe {
            shareLog(this, log, it)
        }
    }

    private fun enableTextSelection(view: CustomTextView) {
        view.setTextIsSelectable(true)
    }

    private fun finishOnClick(activity: DevModeRecentLogActivity, view: View) {
        activity.finish()
    }

    private fun copyLogToClipboard(
        activity: DevModeRecentLogActivity,
        log: String?,
        it: Any?
    ) {
        val clipboard = activity.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The whole log is copied as plain text and replaces the current primary clip.
        val clip = ClipData.newPlainText("label", log)
        clipboard.setPrimaryClip(clip)
        ProductToastNotifier.show(activity, "클립보드로 전체복사 완료")
    }

    private fun shareLog(
        activity: DevModeRecentLogActivity,
        log: String?,
        it: Any?
    ) {
        ShareCompat.IntentBuilder(activity)
            .setText(log)
            .setType("text/plain")
            .setChooserTitle("선택하세요")
            .startChooser()
    }
}
