/*
 * Shows a push alert as an overlay window across the top of the screen, or carries out one of the
 * alert's two button actions directly. onStartCommand reads the Push, an optional url and a
 * notification id from the intent, then branches on the intent type. "headUp" builds the window
 * once, binds the text and buttons, plays the fade-in and makes the whole layout open the link
 * when clicked. When the fade-in ends, a fade-out is scheduled seven seconds later on the
 * main-thread handler. When the fade-out ends, the window is removed and the service stops for the
 * latest startId; the container field is non-null only while the window is attached.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.alarmPopup

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.alarmPopup.layout.AlarmHeadsUpLayout
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.push.Push
import com.zalredex.android.subapp.shoppingmoa.data.model.push.PushStatistics

import util.ScreenUtils

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

import util.Logger
import com.jakewharton.rxbinding3.view.clicks

// 방송 알림 헤드업 팝업창 서비스
class AlarmHeadsUpService : Service() {
    /**
     * Id of the latest start command; stopSelf(startId) stops the service only if no newer start
     * has arrived since.
     */
    private var startId: Int = 0
    /**
     * Raw link from the "url" extra; it may be null, a relative path or an absolute address, and
     * its "title" and "flag" query parameters fill empty push text.
     */
    private var url: String? = null
    private lateinit var appContext: Context
    private var windowManager: WindowManager? = null
    /**
     * Non-null only while the overlay is attached; setUp uses null to decide whether to build the
     * window again.
     */
    private var container: HeadsUpContainer? = null
    private var contentView: View? = null
    private var headsUpLayout: AlarmHeadsUpLayout? = null
    private var fadeInAnimation: Animation? = null
    private var fadeOutAnimation: Animation? = null

    /**
     * Rebuilt from push on every start and sent with each link intent as "push_statistics".
     */
    private lateinit var pushStatistics: PushStatistics

    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var button1: LinearLayout? = null
    private var button1Icon: ImageView? = null
    private var button1Text: TextView? = null
    private var button2: LinearLayout? = null
    private var button2Icon: ImageView? = null
    private var button2Text: TextView? = null
    private var browserIntent: Intent? = null

    /**
     * Bound to the main looper so the delayed fade-out touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared instance, so removeCallbacks cancels exactly the fade-out that was scheduled.
     */
    private val fadeOutRunnable = Runnable { fadeOut() }
    private lateinit var push: Push

    // 예약된 자동 fadeout 취소
    private fun cancelFadeOut() {
        if (handler != null && fadeOutRunnable != null) {
            handler!!.removeCallbacks(fadeOutRunnable)
        }
    }

    // 팝업 in/out 애니메이션 로드
    private fun loadAnimations() {
        fadeInAnimation = AnimationUtils.loadAnimation(appContext, R.anim.heads_up_top_in)
        fadeOutAnimation = AnimationUtils.loadAnimation(appContext, R.anim.heads_up_top_out)
        if (fadeInAnimation != null) {
            fadeInAnimation!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    Logger.log("fadeTopInAnimation onAnimationEnd")
                    // The popup stays fully shown for 7000 ms after the fade-in finishes, then
                    // fadeOutRunnable starts the fade-out.
                    if (fadeOutRunnable != null) handler!!.postDelayed(fadeOutRunnable, 7000L)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        }
        if (fadeOutAnimation != null) {
            fadeOutAnimation!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    Logger.log("fadeTopOutAnimation onAnimationEnd")
                    // Ending the fade-out closes the popup without the close-system-dialogs
                    // broadcast.
                    dismiss(false)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        }
    }

    private fun inflateLayout() {
        // The theme wrapper makes the layout resolve its attributes from the AlarmHeadsUpService
        // style instead of the service's own context.
        val inflater = LayoutInflater.from(
            ContextThemeWrapper(
                this,
                R.style.AlarmHeadsUpService
            )
        )
        var headsUpHeight = resources.getDimensionPixelSize(R.dimen.heads_up_layout_height)
        // The window is full width and as tall as the dimen; Android O and later need the
        // application-overlay type, and older versions use the phone type.
        val layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            headsUpHeight,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE,
            8,
            PixelFormat.TRANSLUCENT
        )
        layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        windowManager =
            getSystemService(WINDOW_SERVICE) as WindowManager

        // The container is the window root, and its touch interception passes gestures to
        // headsUpLayout.
        container = HeadsUpContainer(appContext)
        // With a null root the third argument has no effect, so the view comes back unattached and
        // is added to the container once the window exists.
        contentView = inflater.inflate(R.layout.alarm_heads_up, null, true)
        headsUpLayout = contentView!!.findViewById<View>(R.id.heads_up_layout) as AlarmHeadsUpLayout

        titleView = contentView!!.findViewById<View>(R.id.heads_up_title) as TextView
        messageView = contentView!!.findViewById<View>(R.id.heads_up_message) as TextView

        button1 = contentView!!.findViewById<View>(R.id.heads_up_btn_1) as LinearLayout
        button1Icon = contentView!!.findViewById<View>(R.id.heads_up_btn_1_icon) as ImageView
        button1Text = contentView!!.findViewById<View>(R.id.heads_up_btn_1_text) as TextView

        button2 = contentView!!.findViewById<View>(R.id.heads_up_btn_2) as LinearLayout
        button2Icon = contentView!!.findViewById<View>(R.id.heads_up_btn_2_icon) as ImageView
        button2Text = contentView!!.findViewById<View>(R.id.heads_up_btn_2_text) as TextView

        // On tablets the popup takes four fifths of the screen width; for example, a 1600 px
        // screen gives 1280 px. This is set before the window is added.
        if (resources.getBoolean(R.bool.isTablet)) {
            // 태블릿-너비값 변경
            val display = ScreenUtils.getScreenSize(appContext).x
            (headsUpLayout!!.layoutParams as ViewGroup.MarginLayoutParams).width = 4 * display / 5
        }
        windowManager!!.addView(container, layoutParams)
        container!!.addView(contentView)
        headsUpLayout?.setService(this)
    }

    /**
     * The window is inflated only when none is attached, but the views are rebound on every call,
     * so a new push replaces the text shown.
     */
    private fun setUp() {
        Logger.log("init ")
        if (container == null) {
            inflateLayout()
            loadAnimations()
        }
        bindViews()
        startFadeIn()
    }

    /**
     * The same animation object runs on both the container and the content.
     */
    private fun startFadeIn() {
        cancelFadeOut()
        container!!.startAnimation(fadeInAnimation)
        contentView!!.startAnimation(fadeInAnimation)
    }

    // 팝업창 영역 Click 시 링크 열기
    private fun openLink() {
        Logger.log("startLink ")
        var url = url
        Logger.log("startLink url $url")
        browserIntent = Intent("android.intent.action.VIEW")
        browserIntent!!.addCategory("android.intent.category.DEFAULT")
        browserIntent!!.addCategory("android.intent.category.BROWSABLE")
        browserIntent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        browserIntent!!.putExtra("push_statistics", pushStatistics)
        if (url != null && !url.startsWith("http://") && !url.startsWith("https://")
        ) {
            if (!url.startsWith("/")) url = "/$url"
            url = WebUrls.base.toString() + url
        }
        // The intent data is a shoppingmoa-scheme URI whose link parameter holds the resolved
        // address.
        browserIntent!!.data =
            Uri.parse("shoppingmoa://com.zalredex.android.subapp.shoppingmoa?type=url&link=$url")
        // Clicking anywhere on the layout starts the intent and closes the popup without the
        // broadcast.
        headsUpLayout!!.clicks().subscribe {
            startActivity(browserIntent)
            dismiss(false)
        }
    }

    /**
     * With manual true, ACTION_CLOSE_SYSTEM_DIALOGS is broadcast first, which collapses the
     * notification shade. The window is then removed, foreground state is dropped along with its
     * notification, and the service stops for startId.
     */
    private fun dismiss(manual: Boolean) {
        Logger.log("closeHeadsUp manual $manual")
        if (manual) sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        removeView()
        stopForeground(true)
        stopSelf(startId)
    }

    private fun removeNotification(notiId: Int) {
        Logger.log("removeNotification notiId $notiId")
        // A negative id means the "noti_id" extra was absent (its default is -1), so nothing is
        // cancelled.
        if (notiId < 0) return
        val nm: NotificationManager =
            appContext!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm?.cancel(notiId)
    }

    /**
     * Setting container to null keeps a second call, such as dismiss followed by onDestroy, from
     * removing the window twice.
     */
    private fun removeView() {
        if (windowManager != null && container != null) {
            windowManager!!.removeView(container)
            container = null
        }
    }

    private fun closeFromButton1() {
        dismiss(true)
    }

    /**
     * checkNotNull throws if url is null. Only a url with a leading slash gets the base address;
     * for example, "/live" becomes base + "/live", and any other value is used as is. Afterwards
     * the popup closes with the broadcast.
     */
    private fun openLinkAndDismiss() {
        var url = checkNotNull(url)
        if (url.startsWith("/")) {
            url = WebUrls.base.toString() + url
        }
        val browserIntent =
            Intent("android.intent.action.VIEW")
        browserIntent.addCategory("android.intent.category.DEFAULT")
        browserIntent.addCategory("android.intent.category.BROWSABLE")
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        browserIntent.data =
            Uri.parse("shoppingmoa://com.zalredex.android.subapp.shoppingmoa?type=url&link=$url")
        browserIntent.putExtra("push_statistics", pushStatistics)
        startActivity(browserIntent)
        dismiss(true)
    }

    /**
     * If the window or the animation is gone, there is nothing to animate, so the popup is
     * dismissed at once.
     */
    private fun fadeOut() {
        Logger.log("headUpFadeOutRunnable")
        if (fadeOutAnimation != null && container != null && contentView != null) {
            container!!.startAnimation(fadeOutAnimation)
            contentView!!.startAnimation(fadeOutAnimation)
            return
        }
        dismiss(false)
    }

    private fun bindViews() {
        bindTitle()
        bindMessage()
        bindButton1()
        bindButton2()
    }

    /**
     * An empty push title falls back to the url's "title" parameter, and then to an empty string.
     */
    private fun bindTitle() {
        var title = push.title
        if (TextUtils.isEmpty(title)) {
            title = url?.let { Uri.parse(it).getQueryParameter("title") } ?: ""
        }
        titleView!!.text = title
    }

    /**
     * An empty message is built from the url's "flag" parameter; for example, flag=10 gives a text
     * saying the broadcast starts in 10 minutes. If there is no flag, the message stays empty.
     */
    private fun bindMessage() {
        var message = push.message
        if (TextUtils.isEmpty(message)) {
            message = url?.let { Uri.parse(it).getQueryParameter("flag") } ?: ""
            if (!TextUtils.isEmpty(message)) message =
                "방송시작 " + message + "분 전, 홈쇼핑모아에서 확인하세요."
        }
        messageView!!.text = message
    }


    /**
     * A product whose start time is later than now shows "re-alarm" instead of "cancel". Either
     * label closes the popup with the broadcast.
     */
    private fun bindButton1() {
        var iconRes = R.drawable.noti_icon_cancel // 취소
        var titleRes = R.string.alarm_heads_up_cancel

        push.product?.run {
            startTime?.run {
                if (compareTo(BirthDay.now()) > 0) {
                    iconRes = R.drawable.noti_icon_realarm // 다시알림
                    titleRes = R.string.alarm_heads_up_re_alarm
                }
            }
        }

        button1!!.clicks().subscribe {
            closeFromButton1()
        }
        button1Icon!!.setImageResource(iconRes)
        button1Text!!.setText(titleRes)
    }

    /**
     * A start time at or before now shows "play" instead of "ok". Either label opens the link and
     * closes the popup. Together with button 1: a future start shows re-alarm and ok, a past start
     * shows cancel and play, and no start time shows cancel and ok.
     */
    private fun bindButton2() {
        var iconRes = R.drawable.noti_icon_ok // 확인
        var titleRes = R.string.alarm_heads_up_ok

        push.product?.run {
            startTime?.run {
                if (compareTo(BirthDay.now()) <= 0) {
                    iconRes = R.drawable.noti_icon_play // 보러가기
                    titleRes = R.string.alarm_heads_up_play
                }
            }
        }

        button2!!.clicks().subscribe {
            openLinkAndDismiss()
        }
        button2Icon!!.setImageResource(iconRes)
        button2Text!!.setText(titleRes)
    }


    override fun onCreate() {
        super.onCreate()
        Logger.log("onCreate")
        // This must run before any start command, because inflateLayout, loadAnimations and
        // removeNotification read appContext.
        appContext = this
    }


    override fun onDestroy() {
        Logger.log("onDestroy")
        removeView()
        cancelFadeOut()
        super.onDestroy()
    }

    /**
     * The "push" extra is required: if it is missing, the cast throws. An unmatched or null type
     * only stores the fields.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Logger.log("onStartCommand intent.getType " + intent.type)
        Logger.log("onStartCommand startId $startId")
        push = intent.getSerializableExtra("push") as Push
        pushStatistics = PushStatistics(push)

        url = intent.getStringExtra("url")
        var notiId = intent.getIntExtra("noti_id", -1)
        // Stored before the branch, because every dismiss path passes it to stopSelf.
        this.startId = startId
        val type = intent.type
        if (type != null) {
            when (type) {
                "headUp" -> {
                    // setUp runs first because openLink subscribes to headsUpLayout, which
                    // inflateLayout creates.
                    setUp()
                    openLink()
                }
                "button1" -> {
                    // The button types act without showing a window, then cancel the source
                    // notification by id.
                    closeFromButton1()
                    removeNotification(notiId)
                }
                "button2" -> {
                    openLinkAndDismiss()
                    removeNotification(notiId)
                }
            }
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * When handleSlideTouch returns true, the container takes over the gesture and its children
     * stop receiving it.
     */
    private inner class HeadsUpContainer(context: Context?) : FrameLayout(context!!) {
        override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
            return headsUpLayout!!.handleSlideTouch(event)
        }
    }
}
