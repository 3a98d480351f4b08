/*
 * Receives Firebase Cloud Messaging tokens and data messages, and turns them into notifications.
 * Tokens come from fetchToken's async task or from onNewToken. Each is wrapped in a PushCode with
 * status "saved" or "registered" and emitted into one shared BehaviorSubject, whose latest value
 * any observer sees on the main thread. register then sends it to the server when a user is logged
 * in. onMessageReceived stores the application context and the parsed Push in instance fields,
 * which the private helpers read, so those fields must be set before showNotification runs.
 * showNotification decides heads-up from view type, screen state and the foreground app, applies
 * the receive filter, then builds a Notifier.
 */
package com.zalredex.android.subapp.shoppingmoa.firebase

import android.content.Context
import android.os.PowerManager
import com.zalredex.android.subapp.shoppingmoa.activity.alarmPopup.AlarmPopupActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.push.Push
import com.zalredex.android.subapp.shoppingmoa.data.model.push.PushType
import com.zalredex.android.subapp.shoppingmoa.data.model.push.PushViewType
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import report.ErrorReporter
import push.PushCode
import notification.NotificationHelper
import notification.Notifier
import util.Logger
import util.PrefStore
import util.TopTaskInfo
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import coroutine.CoroutineScopeFactory
import kotlinx.coroutines.launch
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

class FCMService : FirebaseMessagingService() {

    private var notifier: Notifier? = null
    /**
     * Set by onMessageReceived and read by showNotification, shouldShowHeadsUp and
     * shouldReceivePush instead of being passed to them.
     */
    private var currentPush : Push? = null
    private var context : Context? = null

    companion object {
        /**
         * Lives in the companion, so every service instance and every caller share it; it starts
         * with no value.
         */
        private val pushCodeSubject: BehaviorSubject<PushCode> = BehaviorSubject.create<PushCode>()
        /**
         * Because the source is a BehaviorSubject, a new subscriber at once gets the latest
         * PushCode, delivered on the main thread.
         */
        private val pushCodeObservable: Observable<PushCode> = pushCodeSubject.observeOn(AndroidSchedulers.mainThread())

        /**
         * Status "saved" marks a token obtained by fetchToken, as opposed to "registered" for one
         * delivered through onNewToken.
         */
        private fun saveFcmToken(token : String) {
            val code = PushCode(token, "saved")
            pushCodeSubject.onNext(code)
            register()

            Logger.log("start fcmToken ${code.token}")
        }

        private fun onTokenComplete(task: Task<String>) {
            // On failure nothing is emitted, so the subject keeps whatever PushCode it held
            // before.
            if (!task.isSuccessful) {
                task.exception?.let {
                    it.printStackTrace()
                    ErrorReporter.report(it)
                }
                return
            }

            // 액세스 FCM등록 토큰
            val token = task.result
            saveFcmToken(token)
        }

        fun getLatestPushCode(): PushCode {
            return pushCodeSubject.value as PushCode
        }

        fun observePushCodes(): Observable<PushCode> = pushCodeObservable

        /** The latest push token, or null until Firebase has given one. */
        val pushCode: PushCode?
            get() = pushCodeSubject.value

        fun currentPushCode(): PushCode? = pushCode

        /** A user has loaded: the token is fetched again, and then registered for them. */
        fun onUserLoaded() = fetchToken()

        /**
         * The request is asynchronous: onTokenComplete runs later on the task's completion, not
         * inside this call.
         */
        fun fetchToken() {
            runCatching {
                FirebaseMessaging.getInstance().token
                    .addOnCompleteListener {
                        onTokenComplete(it)
                    }
            }.onFailure {
                // If starting the request itself throws, the error is reported and a PushCode with
                // an empty token is still emitted and passed to register.
                it.printStackTrace()
                ErrorReporter.report(it)
                saveFcmToken("")
            }
        }

        /**
         * Sends the token that just came to the server for the user, once one has logged in;
         * before that, the user's load sends it (UserRepository.updatePushCode).
         */
        private fun register() {
            if (UserRepository.userAuth.accessToken == ZalredexAccessToken.Empty) return
            CoroutineScopeFactory.create("UPDATE_PUSH_CODE").launch { UserRepository.updatePushCode() }
        }

        fun deleteToken() {
            runCatching {
                // The returned task is not awaited; only an exception thrown while starting the
                // call is caught and reported.
                FirebaseMessaging.getInstance().deleteToken()
            }.onFailure {
                it.printStackTrace()
                ErrorReporter.report(it)
            }
        }
    }

    private fun showNotification() {
        Logger.log("setNotification")

        // isInteractive is true while the screen is on, and only then can a notification be
        // heads-up.
        val powerManager = context?.getSystemService(Context.POWER_SERVICE) as PowerManager
        val isInteractive = powerManager.isInteractive
        // Only POPUP and HALF_BANNER pushes can be heads-up; any other or null view type is always
        // shown without heads-up.
        val isHeadsUp = when(currentPush?.viewType) {
            PushViewType.POPUP -> shouldShowHeadsUp(isInteractive)
            PushViewType.HALF_BANNER -> shouldShowHeadsUp(isInteractive)
            else -> false
        }

        // This filter runs after the heads-up decision, and when it rejects the push, no Notifier
        // is created at all.
        if (!shouldReceivePush()) return

        context?.let { context ->
            currentPush?.let { push ->
                notifier = Notifier(context,push).apply {
                    // A push with no image URL takes the plain path with a null second argument;
                    // otherwise the image variant is used.
                    if (fetchPush()?.imageUrl == null) {
                        showPlain(isHeadsUp, null)
                    } else {
                        showWithImage(isHeadsUp)
                    }
                }
            }
        }
    }

    private fun shouldShowHeadsUp(isScreenOn: Boolean): Boolean {
        // TopTaskInfo supplies the package and class of the task currently in the foreground.
        val topTask = TopTaskInfo(context)
        val packageName = topTask.packageName
        val className = topTask.className
        val alarmActivityName = AlarmPopupActivity::class.java.canonicalName
        // Navigation apps in the foreground suppress heads-up notifications
        val navigationAppsPattern = "^(com.locnall.KimGiSa|com.skt.skaf.l001mtm091|com.skt.skaf.l001mtm092|com.skplanet.tmaplink|com.skt.tmap.ku|com.skt.tmap.tmapwalker|kr.mappers.AtlanSmart|com.nhn.android.nmap|net.daum.android.map|kt.navi|com.lguplus.navi|com.lguplus.navi.das|com.mnsoft.mappyobn|com.ONS.Mapple|com.thinkware.sundo.inavi3d|com.thinkware.inaviair|com.appwriter.navicall|com.appdesigner.android.run_ktnavi|com.mapswithme.maps.pro|com.sygic.aura|kr.co.openit.openrider|com.waze|com.google.android.apps.maps|com.plusapps.plusbikenavi|com.magnetic.openmaps|cz.aponia.bor3|gogo3.enko|com.navigation.directions|com.routevoice.drivingmapgpsroute.navigation|com.skp.lbs.ptransit|com.plusapps.pluspedestriannavi|com.maps.gps.places.location.address.routefinder.nearby.gpsmapslocationandnearby|com.mnsoft.mappyauto|com.binari.project.walkingthrough|app.biket.speedo|com.tmapforkia.android|com.mobile.location.tracker.maps.locator.route.finder.map|com.fast.navigation.bestvoice|com.gps.route.finder.mobile.location.tracker.maps.navigation|com.kartatech.karta.gps|map.vnavi.kor|com.inzinious.hudservice.tmap|com.google.android.apps.mapslite|com.google.android.apps.navlite|com.navigation.maps.routetracker|com.showmaps.universalstreetview.nearplaces|com.voice.gps.driving.navigation.maps.directions|)$"

        // For example, screen on with AlarmPopupActivity on top gives false; screen on with an
        // unknown or other class gives true.
        val isHeadsUp = isScreenOn && (className.isNullOrEmpty() || className != alarmActivityName)
        Logger.log("isHeadsUp isScreenOn " + isScreenOn)
        Logger.log("isHeadsUp packageName " + packageName)

        // A matching foreground navigation package overrides the result above and always gives
        // false.
        if (!packageName.isNullOrEmpty() && packageName.matches(Regex(navigationAppsPattern))) {
            Logger.log("setNotification packageName.matches(\"^(\" + DB.NAVIGATION_APPS + \")$\") " + packageName.matches(Regex(navigationAppsPattern)))
            return false
        }

        return isHeadsUp
    }

    /**
     * Null landing URL gives false. ITEM and KEYWORD pushes give true. Other landing URLs give
     * true if they contain WebUrls.base or realBase plus "entity_id". The rest depend on the
     * EVENT_PUSH preference, which defaults to true.
     */
    private fun shouldReceivePush() : Boolean{
        val uri = currentPush?.landingUrl
        Logger.log("isReceivePush getLandingUri " + uri.toString())

        if (currentPush?.landingUrl == null) {
            return false
        } else {
            if (currentPush?.pushType == PushType.ITEM || currentPush?.pushType == PushType.KEYWORD) {
                // item and keyword pushes are always received
            } else {
                val landingUrl = currentPush?.landingUrl.toString()
                if (landingUrl.contains(WebUrls.base.toString()) || landingUrl.contains(WebUrls.realBase.toString())) {
                    if (landingUrl.contains("entity_id")) {
                        //별도 push
                        return true
                    }
                }
                Logger.log("isReceivePush 1111 ")
                // For example, a landing URL on the base host without "entity_id" is dropped when
                // the user has turned EVENT_PUSH off.
                if (!PrefStore.get(PrefKey.EVENT_PUSH, true)) {
                    Logger.log("isReceivePush 2222 ")
                    return false
                }
            }
        }
        return true
    }

    private fun sendRegistrationToServer(token: String) {
        Logger.log("sendRegistrationToServer fcmToken: " + token)

        // Same emit-then-register path as saveFcmToken, differing only in the status string.
        val pushCode = PushCode(token, "registered")
        pushCodeSubject.onNext(pushCode)
        register()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Refreshed on every message, so the helpers called below always find a context.
        context = applicationContext

        Logger.log("onMessageReceived From: ${remoteMessage.from}")

        remoteMessage.data.let {
            if (it.isNotEmpty()) Logger.log("onMessageReceived data payload: $it")
        }

        remoteMessage.notification?.let {
            Logger.log("onMessageReceived Notification Body: ${it.body}")
        }

        try {
            // The raw data map is reported before parsing, so a payload that fails to parse is
            // still on record.
            ErrorReporter.report("${remoteMessage.data}")
            currentPush = Push(remoteMessage.data)
        } catch (throwable : Throwable) {
            throwable.printStackTrace()
        }

        // The push is shown only if NotificationHelper reports its channel as enabled.
        if (currentPush != null && NotificationHelper.isChannelEnabled(this,currentPush?.channelId)) {

            Logger.log("onMessageReceived context: ${context?.javaClass?.canonicalName} $currentPush")

            showNotification()
        }
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        // Firebase calls this when a token is created or rotated, and the new one is forwarded at
        // once.
        sendRegistrationToServer(newToken)
    }


}
