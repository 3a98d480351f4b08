/*
 * Shows a full-screen popup for a push notification: it reads a Push and a url from the launching
 * intent, loads the push image with Glide, and for push types other than EMPTY and BANNER runs a
 * per-second countdown to the product's start time. The buttons either open the url or an alarm
 * center page through the app's own deep link, or close the popup. Every close goes through the
 * overridden finish, which sends a close statistic only when finishReason has been set. Show,
 * click and alarm center statistics are sent through StatSender on a new coroutine scope each
 * time. onCreate runs initialize and then loadImage, onResume restarts the countdown and checks
 * expiry, and onPause stops the countdown.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.alarmPopup

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import time.minutes
import time.hours
import time.days
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.WindowManager
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.push.Push
import com.zalredex.android.subapp.shoppingmoa.data.model.push.PushStatistics
import com.zalredex.android.subapp.shoppingmoa.data.model.push.PushViewType

import text.HtmlFormatter

import com.zalredex.android.subapp.shoppingmoa.util.text.TextChecker

import util.ScreenUtils

import rx.RxUtils

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider

import kotlinx.coroutines.launch

import databinding.AlarmPopupDialogBinding

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

import util.Logger
import util.StatSender

import report.ErrorReporter

import coroutine.CoroutineScopeFactory

import imaging.BitmapRounder

import java.net.URL
import java.util.Locale
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.zalredex.android.subapp.shoppingmoa.GlideApp
import extension.hide
import extension.show
import util.dp
import com.jakewharton.rxbinding3.view.clicks

class AlarmPopupActivity: Activity() {
    /**
     * Set in initialize and again on every resume; the Glide callback passes it as the context for
     * rounding and sizing the image.
     */
    private var currentActivity: AlarmPopupActivity? = null
    private lateinit var binding: AlarmPopupDialogBinding
    /**
     * The interval subscription from startCountdown; it is disposed on pause, before each restart,
     * and by the timer itself once the countdown has nothing left to show.
     */
    private var timerSubscription: Disposable? = null

    private var push: Push? = null
    private var viewType: PushViewType? = null
    /**
     * Taken from the push's product in startCountdown; while it stays null, no countdown is shown.
     */
    private var startTime: BirthDay? = null
    /**
     * Counts failed image loads; loadImage stops retrying and closes the popup once this reaches
     * 3.
     */
    private var imageRetryCount = 0
    /**
     * Millisecond timestamp taken in initialize, which closeIfExpired measures the open time
     * against.
     */
    private var openedTime = 0L
    /**
     * Becomes the type of the close statistic ("click", "timer" or "image_error"); while it is
     * null, finish sends no close statistic.
     */
    private var finishReason: String? = null
    private var keyword = ""

    private var url: String? = null

    /**
     * The image load starts right after initialize, unless initialize has already called finish
     * for a missing push or url.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.log("onCreate")
        initialize()
        // isFinishing is true when initialize gave up on a missing push or url, and loadImage
        // would otherwise dereference push!!.
        if (!isFinishing) loadImage()
    }

    override fun onResume() {
        super.onResume()
        Logger.log("onResume")
        currentActivity = this
        keepScreenOn()
        startCountdown()
        // The expiry check runs only here, so the ten-minute limit is noticed when the popup comes
        // back to the foreground.
        closeIfExpired()
    }

    override fun onPause() {
        super.onPause()
        Logger.log("onPause")
        // The countdown stops while paused, and onResume starts a fresh one.
        cancelTimer()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        Logger.i("AppLifecycle " + " " + "onUserLeaveHint called ${currentActivity!!.localClassName}")
        // Leaving this way sets no finishReason, so no close statistic is sent.
        finish()
    }

    override fun onTopResumedActivityChanged(isTopResumedActivity: Boolean) {
        super.onTopResumedActivityChanged(isTopResumedActivity)
        if (isTopResumedActivity) {
            Logger.log("${this::class.java.simpleName} TopResumed")
            ErrorReporter.report("${this::class.java.simpleName} TopResumed")
        }
    }

    /**
     * super is not called, so the back key does not close the popup; it closes only through its
     * buttons, leaving the app, expiry or image failure.
     */
    override fun onBackPressed() {
        Logger.log("onBackPressed")
    }

    private fun initialize() {
        Logger.log("init")

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        currentActivity = this
        // binding is lateinit, so it must be set before any click subscription or view update
        // touches it.
        binding = DataBindingUtil.setContentView(this, R.layout.alarm_popup_dialog)
        openedTime = BirthDay.now().toMillis()

        if(intent.hasExtra("url")) {
            url = intent.getStringExtra("url")
        }

        if(intent.hasExtra("push")) {
            push = intent.getSerializableExtra("push") as Push
        }

        // This early finish has no finishReason, so sendPopupClose returns before it reaches
        // url!!.
        if(push == null || TextUtils.isEmpty(url)) {
            finish()
            return
        }

        // The close button sets the "click" reason first, so the finish call sends a close
        // statistic.
        binding.alarmPopupDialogCloseBtn.clicks().subscribe {
            finishReason = "click"
            finish()
        }

        // openUrl sends its own click statistic and finishes without a reason, so no close
        // statistic is added.
        binding.alarmPopupDialogOpenBtn.clicks().subscribe {
            openUrl()
        }

        binding.alarmPopupDialogSettingBtn.clicks().subscribe {
            openAlarmCenter()
        }

        bindKeywordAlarm()
        updateSettingButton()

        Logger.log("init mUrl " + url)
    }

    /**
     * Every exit from this activity passes through here, including the early exits from initialize
     * and loadImage.
     */
    override fun finish() {
        sendPopupClose(finishReason)
        super.finish()
    }

    /**
     * With no start time, all three views are hidden; before the start, the remaining-time label
     * and the countdown are shown; after the start, only the start-live view is shown.
     */
    private fun setCountdownViews(hasStartTime: Boolean, liveStarted: Boolean) {
        if (hasStartTime) {
            if (liveStarted) {
                binding.alarmPopupDialogRemainTime.hide()
                binding.alarmPopupDialogCountDown.hide()
                binding.alarmPopupDialogStartLive.show()
            } else {
                binding.alarmPopupDialogRemainTime.show()
                binding.alarmPopupDialogCountDown.show()
                binding.alarmPopupDialogStartLive.hide()
            }
        } else {
            binding.alarmPopupDialogRemainTime.hide()
            binding.alarmPopupDialogCountDown.hide()
            binding.alarmPopupDialogStartLive.hide()
        }
    }

    private fun openAlarmCenter() {
        Logger.log("startAlarmCenter")

        // Keeps the from parameter of landingUrl, using an empty value when it has none; a null
        // landingUrl falls back to the bare alarm center url.
        val uri = push!!.landingUrl?.let {
            val params: Map<String, String> = TextChecker.getQueryParams(it)
            val from = params["from"]
            WebUrls.alarmCenter.appendParams(mapOf("from" to (from ?: ""))).toString()
        } ?: WebUrls.alarmCenter.toString()

        startActivity(Intent(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The page to open goes into the link query parameter of the app's own scheme, so this
            // activity routes the page through the app rather than a browser.
            data = Uri.parse("shoppingmoa://com.zalredex.android.subapp.shoppingmoa?type=url&link=$uri")
        })
        sendAlarmCenterStat()
        finish()
    }

    private fun startCountdown() {
        // Disposing any earlier interval first keeps repeated resumes from stacking several
        // timers.
        cancelTimer()

        viewType = push!!.viewType
        when (viewType) {
            PushViewType.EMPTY, PushViewType.BANNER -> {
                setCountdownViews(hasStartTime = false, liveStarted = false)
            }
            else -> {
                // startTime changes only when the push has a product; otherwise it keeps its
                // earlier value, which is null on first use.
                push!!.product?.let { startTime = it.startTime }
                // Ticks every second on the main thread to refresh the countdown until the live starts
                timerSubscription = Observable
                    .interval(0L, 1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe Q@{
                        val now = BirthDay.of(BirthDay.now().toMillis())
                        val hasStartTime = startTime != null
                        // If startTime is 20:00:00 and now is 20:00:01, liveStarted is true; if
                        // now is exactly 20:00:00, the countdown still shows.
                        val liveStarted = startTime != null && now > startTime!!

                        setCountdownViews(hasStartTime, liveStarted)

                        // Once there is no start time or the live has begun, the views are left in
                        // their final state and the timer stops itself.
                        if (!hasStartTime || liveStarted) {
                            cancelTimer()
                            return@Q
                        }

                        binding.alarmPopupDialogCountDown.text = formatRemainingTime(startTime!!, now)
                    }
            }
        }
    }

    private fun openUrl() {
        Logger.log("startOpenUrl")

        // A relative link gets the base url in front, so "/item/1" becomes the base url followed
        // by "/item/1"; absolute links pass through unchanged.
        var link = url!!
        if (link.startsWith("/")) {
            link = WebUrls.base.toString() + link
        }

        Logger.log("startOpenUrl url $link")

        val intent = Intent(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            data = Uri.parse("shoppingmoa://com.zalredex.android.subapp.shoppingmoa?type=url&link=$link")
            // The receiving activity gets statistics built from this push along with the deep
            // link.
            putExtra("push_statistics", PushStatistics(push))
        }
        startActivity(intent)
        sendPopupClick()
        finish()

        Logger.log("startOpenUrl link $link")
    }

    private fun cancelTimer() {
        RxUtils.dispose(timerSubscription)
    }

    /**
     * Reads each unit from what remains of the difference and subtracts it before reading the next
     * smaller unit; days, hours, minutes and seconds of 1, 2, 3 and 4 give "01일 02:03:04", and
     * with zero days the result is "02:03:04". %02d pads to at least two digits, so a three-digit
     * day count shows in full.
     */
    private fun formatRemainingTime(startTime: BirthDay, now: BirthDay): String {
        var diff = startTime.minus(now)
        val days = diff.days
        val sb = StringBuilder()
        if (days > 0) {
            sb.append(String.format(Locale.KOREA, "%02d", days))
            sb.append("일 ")
            diff = diff.minus(days(days))
        }
        val hours = diff.hours
        sb.append(String.format(Locale.KOREA, "%02d", hours))
        sb.append(":")
        if (hours > 0) {
            diff = diff.minus(hours(hours))
        }
        val minutes = diff.minutes
        sb.append(String.format(Locale.KOREA, "%02d", minutes))
        sb.append(":")
        if (minutes > 0) {
            diff = diff.minus(minutes(minutes))
        }
        val seconds = diff.seconds
        sb.append(String.format(Locale.KOREA, "%02d", seconds))

        Logger.log("changeTimeDiffType $sb")

        return sb.toString()
    }

    // Closes the popup once it has been open for more than ten minutes
    private fun closeIfExpired() {
        val openedDuration = BirthDay.now().toMillis() - openedTime
        // A popup opened at 12:00:00 and resumed at 12:10:01 closes with reason "timer"; at
        // exactly 12:10:00 it stays open.
        val expiredDuration = minutes(10).millis

        if (openedDuration > expiredDuration) {
            finishReason = "timer"
            finish()
        }
    }

    /**
     * Replaces the CENTER_CROP placeholder that loadImage set with the rounded bitmap, stretched
     * with FIT_XY to the size computed for it.
     */
    fun initImageView(context: Context?, type: String, bitmap: Bitmap) {
        Logger.log("setImage type $type")

        val resultBitmap = roundImage(context, bitmap, type)
        val imageSize = computeImageSize(context, bitmap)
        val lp = binding.alarmPopupDialogImage.layoutParams as ConstraintLayout.LayoutParams
        lp.width = imageSize.x
        lp.height = imageSize.y
        binding.alarmPopupDialogImage.scaleType = ImageView.ScaleType.FIT_XY
        binding.alarmPopupDialogImage.layoutParams = lp
        binding.alarmPopupDialogImage.setImageBitmap(resultBitmap)
    }

    private fun bindKeywordAlarm() {
        // keyword is replaced only when the push has a product; otherwise it stays empty and the
        // keyword line is hidden.
        push!!.product?.let { keyword = it.keyword }
        if (!TextUtils.isEmpty(keyword)) {
            val sb = java.lang.StringBuilder()
            sb.append("“")

            // A keyword of 15 characters is kept whole, while a 20-character keyword is cut to its
            // first 14 characters plus "…".
            if (keyword.length > 15) {
                val reducedText: String = keyword.substring(0, 14)
                sb.append(reducedText).append("…")
            } else {
                sb.append(keyword)
            }
            sb.append("”").append(" ").append(getString(R.string.alarm_popup_info_keyword_alarm))

            val spannableStringBuilder = SpannableStringBuilder(sb)

            // The bold span runs from the opening quote through the first closing quote, so it
            // covers the quoted keyword but not the string resource after it.
            HtmlFormatter.applyBoldSpan(spannableStringBuilder, 0, sb.indexOf("”") + 1)

            binding.alarmPopupDialogKeywordAlarm.show()
            binding.alarmPopupDialogKeywordAlarm.text = spannableStringBuilder
        } else {
            binding.alarmPopupDialogKeywordAlarm.hide()
        }
    }

    private fun loadImage() {
        // The first attempt plus two retries make three loads at most; after the third failure the
        // count is 3 and the popup closes with "image_error".
        if (imageRetryCount >= 3) {
            finishReason = "image_error"
            finish()
            return
        }

        val imageUrl: URL? = push!!.imageUrl
        // A push without an image closes the popup with no reason, so no close statistic is sent.
        if (imageUrl == null) {
            finish()
            return
        }

        binding.alarmPopupDialogImage.scaleType = ImageView.ScaleType.CENTER_CROP
        binding.alarmPopupDialogImage.setImageResource(R.drawable.ic_empty)
        // The request uses the application context, so its lifecycle follows the application
        // rather than this activity.
        GlideApp.with(AppContextProvider.context)
            .asBitmap()
            .disallowHardwareConfig()
            .load(imageUrl.toString())
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The show statistic goes out only after an image has loaded, so a popup that
                    // never gets its image is never counted as shown.
                    initImageView(currentActivity, "noticeDialog", resource)

                    val uri = Uri.parse(url!!)
                    // All four statistics carry the same fields: view type, title and message from
                    // the push, plus push_id and from read from the url's query, with empty
                    // strings when they are absent.
                    val params: MutableMap<String, String?> = mutableMapOf(
                        "view_type" to push!!.viewType.rawName,
                        "title" to push!!.title,
                        "message" to push!!.message,
                        "push_id" to (uri.getQueryParameter("push_id") ?: ""),
                        "from" to (uri.getQueryParameter("from") ?: ""),
                    )
                    if (push!!.product != null) {
                        params["keyword"] = push!!.product!!.keyword
                        params["entity_id"] = push!!.product!!.id.toString()
                    }

                    // A new scope is created for each send, and the popup does not wait for it.
                    CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.pushPopupShow, params) }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // The retry starts at once, with no delay between attempts.
                    imageRetryCount++
                    loadImage()
                }

                // Nothing needs releasing here, because the bitmap was already handed to the
                // ImageView in onResourceReady.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }


    private fun roundImage(context: Context?, bitmap: Bitmap, type: String): Bitmap {
        Logger.log("roundingImage type $type")

        val width = bitmap.width
        val height = bitmap.height
        val radius = context!!.resources.getDimension(R.dimen.popup_round)
        // loadImage always passes "noticeDialog", so roundDefault is reached only when
        // initImageView is called with some other type.
        return if ("noticeDialog" == type) {
            BitmapRounder.roundNoticeDialog(width, height, radius, bitmap)
        } else {
            BitmapRounder.roundDefault(width, height, radius, bitmap)
        }
    }

    private fun keepScreenOn() {
        try {
            // A launch marked auto_restart may show over the lock screen but does not turn the
            // screen on; other launches also turn it on.
            if (intent.getBooleanExtra("auto_restart", false)) {
                Logger.log("screenOn AUTO_REBOOT")

                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            } else {
                Logger.log("screenOn")

                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            // Failures are logged and reported but not rethrown, so the popup still shows without
            // the window flags.
            ErrorReporter.report(t)
        }
    }

    private fun computeImageSize(context: Context?, bitmap: Bitmap): Point {
        Logger.log("getImageSize bitmap $bitmap")

        val mWidth = bitmap.width.toFloat()
        val mHeight = bitmap.height.toFloat()
        var width = resources.getDimension(R.dimen.alarm_popup_width)
        // Starts from the popup width resource and the screen height minus 70dp, then keeps the
        // dimension that fits the bitmap's orientation.
        var height = (ScreenUtils.getScreenSize(context).y - 70.dp).toFloat()

        // An 800x400 bitmap with a width of 300 gets height 150; a 400x800 bitmap with a height of
        // 1000 gets width 500; a square bitmap keeps the height and takes an equal width.
        if (mWidth > mHeight) {
            height = width / (mWidth / mHeight)
        } else {
            width = height / (mHeight / mWidth)
        }

        val point = Point()
        point.x = width.toInt()
        point.y = height.toInt()

        Logger.log("getImageSize bitmap mWidth $mWidth")
        Logger.log("getImageSize bitmap mHeight $mHeight")
        Logger.log("getImageSize width " + point.x)
        Logger.log("getImageSize height " + point.y)

        return point
    }

    private fun sendAlarmCenterStat() {
        // Called by openAlarmCenter just before it finishes, while push and url are still set.
        val uri = Uri.parse(url!!)
        val params: MutableMap<String, String?> = mutableMapOf(
            "view_type" to push!!.viewType.rawName,
            "title" to push!!.title,
            "message" to push!!.message,
            "push_id" to (uri.getQueryParameter("push_id") ?: ""),
            "from" to (uri.getQueryParameter("from") ?: ""),
        )
        if (push!!.product != null) {
            params["keyword"] = push!!.product!!.keyword
            params["entity_id"] = push!!.product!!.id.toString()
        }

        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.pushPopupAlarmCenter, params) }

    }

    private fun sendPopupClick() {
        val uri = Uri.parse(url!!)
        val params: MutableMap<String, String?> = mutableMapOf(
            "view_type" to push!!.viewType.rawName,
            "title" to push!!.title,
            "message" to push!!.message,
            "push_id" to (uri.getQueryParameter("push_id") ?: ""),
            "from" to (uri.getQueryParameter("from") ?: ""),
        )

        if (push!!.product != null) {
            params["keyword"] = push!!.product!!.keyword
            params["entity_id"] = push!!.product!!.id.toString()
        }
        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.pushPopupClick, params) }
    }

    private fun sendPopupClose(type: String?) {
        // This is how finishes with no reason send nothing, including the early exits where url
        // may be empty.
        if (TextUtils.isEmpty(type)) return

        val uri = Uri.parse(url!!)
        val params: MutableMap<String, String?> = mutableMapOf(
            "view_type" to push!!.viewType.rawName,
            "title" to push!!.title,
            "message" to push!!.message,
            "push_id" to (uri.getQueryParameter("push_id") ?: ""),
            "from" to (uri.getQueryParameter("from") ?: ""),
            "type" to type,
        )
        if (push!!.product != null) {
            params["keyword"] = push!!.product!!.keyword
            params["entity_id"] = push!!.product!!.id.toString()
        }

        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.pushPopupClose, params) }
    }

    private fun updateSettingButton() {
        // viewType is assigned in startCountdown, which runs on resume, so the push's own view
        // type is read here.
        binding.alarmPopupDialogSettingBtn.show(push!!.viewType == PushViewType.BANNER)
    }

    companion object {
    }
}
