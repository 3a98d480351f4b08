/*
 * Shows and edits the user's notification settings and links to policy pages, licenses, app
 * permissions and update checks. init() inflates the layout, wires each click stream and then
 * observes UserRepository.userSetting; every emission goes through bindSetting, which caches the
 * setting and redraws the toggles, sound name and sleep hours. Click handlers read that cache
 * through getUserSetting(), send the change with UserRepository.editUser inside activityScope
 * coroutines, and let the observer redraw the views. Each launched edit carries a tag string, and
 * errorHandler turns a failure with that tag into a toast.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import popup.PopupLauncher
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.AlarmSound
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserSetting
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import format.formatHour
import logging.ActivityLogger
import ui.BottomSheetHelper
import toast.ProductToastNotifier
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.ViewIds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import report.ErrorReporter
import consent.ConsentChecker
import consent.ConsentType
import util.Logger
import util.NetworkChecker
import util.PrefStore
import util.SoundPlayer
import util.StatSender
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import update.AppUpdateChecker
import sync.EventPushSync
import extension.hide
import extension.show
import android.view.View
import com.jakewharton.rxbinding3.view.clicks
class SettingActivity: BaseActivity() {
    companion object

    /**
     * Latest setting passed to bindSetting; it stays null until the observer's first emission, so
     * every getUserSetting()!! call depends on the setting having loaded.
     */
    private var userSetting: UserSetting? = null

    /**
     * Keys match the tags given to exceptionHandler and to the Throwable passed to editUser or
     * reloadUser; unknown tags are ignored. Both toggle branches rebind from the repository so a
     * toggle the user flipped returns to the stored state after a failed save.
     */
    override val errorHandler: (String, Throwable) -> Unit = { errorInfo, _ ->
        when(errorInfo) {
            "SETTING_CLICK_LOGOUT" -> ProductToastNotifier.show(this@SettingActivity, R.string.manage_account_logout_fail)

            "SETTING_SELECT_ALARM_SOUND" -> ProductToastNotifier.show(this@SettingActivity, R.string.setting_alarm_sound_fail)

            "SETTING_CLICK_ALARM_SLEEP" -> {
                ProductToastNotifier.show(this@SettingActivity, R.string.setting_sleep_fail)
                bindSetting(UserRepository.userSetting.value!!)
            }

            "SETTING_CLICK_EVENT_ALARM" -> {
                ProductToastNotifier.show(this@SettingActivity, R.string.setting_event_fail)
                bindSetting(UserRepository.userSetting.value!!)
            }

            "SETTING_CHANGE_ALARM_SLEEP_TIME" -> ProductToastNotifier.show(this@SettingActivity, R.string.setting_sleep_fail)

            "SETTING_UPDATE_USER" -> ProductToastNotifier.show(this@SettingActivity, R.string.mymenu_user_info_load_fail)
        }
    }

    /**
     * Only logs the result; no request code is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("onActivityResult requestCode $requestCode, resultCode $resultCode, intent $data")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()
    }

    override fun onResume() {
        super.onResume()

        trackScreen("설정")

        // Reloads the user on every resume, including the first, so returning from the system
        // settings or a web popup shows fresh values; a failure shows the load-fail toast.
        activityScope.launch(exceptionHandler("SETTING_UPDATE_USER")) {
            UserRepository.reloadUser(throwable = Throwable("SETTING_UPDATE_USER"))
        }
    }

    private fun init() {
        // Must come before every findViewById below, which would otherwise return null.
        setContentView(R.layout.setting_activity)

        activityScope.launch {
            StatSender.sendWithFrom(StatUrls.settingShow, sfrom)
        }

        (findViewById<DefaultHeader>(ViewIds.header).backButton).clicks().subscribe {
            onBackPressed()
        }

        // ToggleButton flips isChecked before click listeners run, so inside this block isChecked
        // is the value the user is switching to.
        findViewById<ToggleButton>(ViewIds.event_alarm_toggle).clicks().subscribe {
            if (NetworkChecker.isConnected(this) == false) {
                return@subscribe
            }
            val eventAlarmToggle = findViewById<ToggleButton>(ViewIds.event_alarm_toggle)
            // Turning alarms on without consent asks for consent and reverts the toggle instead of
            // saving; turning them off needs no consent.
            if (eventAlarmToggle.isChecked == true && ConsentChecker.checkConsent(this@SettingActivity).not()) {
                activityScope.launch {
                    ConsentChecker.requestConsent(this@SettingActivity, ConsentType.EVENT, R.string.notification_agree_text_event)
                }
                eventAlarmToggle.isChecked = false
                return@subscribe
            }
            activityScope.launch(exceptionHandler("SETTING_CLICK_EVENT_ALARM")) {
                ActivityLogger.start(this@SettingActivity)

                if (eventAlarmToggle.isChecked.not()) {
                    Logger.log("사용자가 푸시받기 거부 : ${eventAlarmToggle.isChecked.not()}")
                    ErrorReporter.report("사용자가 푸시받기 거부 : ${eventAlarmToggle.isChecked.not()}")
                    // Declining stores the current time under REMIND_NOT_SHOW_TIME.
                    PrefStore.put(PrefKey.REMIND_NOT_SHOW_TIME, BirthDay.now().toMillis())
                } else {
                    Logger.log("사용자가 푸시받기 허용 : ${eventAlarmToggle.isChecked.not()}")
                    ErrorReporter.report("사용자가 푸시받기 허용 : ${eventAlarmToggle.isChecked.not()}")
                }
                // The lines after editUser run only if it returns normally; an exception jumps to
                // errorHandler with this tag.
                UserRepository.editUser({
                    setEventPushAllowed(eventAlarmToggle.isChecked)
                }, Throwable("SETTING_CLICK_EVENT_ALARM"))

                ErrorReporter.end("SETTING_CLICK_EVENT_ALARM")

                ActivityLogger.stop()

                // Reads the stored value after the edit, not the toggle, so the sync and the stat
                // match what was saved.
                val userSetting = UserRepository.userSetting.value!!

                EventPushSync.sync(this@SettingActivity, userSetting.isEventPushAllowed)

                val params = mapOf(
                    Pair("is_event_push", userSetting.isEventPushAllowed.toString())
                )

                StatSender.send(StatUrls.settingPush, params)
            }
        }

        findViewById<AppCompatImageView>(ViewIds.event_alarm_tooltip).let {
            it.clicks().subscribe {
                findViewById<View>(ViewIds.event_alarm_tooltip).hide()
            }
        }

        // Reads the repository directly because the observer has not fired yet; a null setting
        // compares unequal to false, so the tooltip stays hidden until data exists.
        setEventAlarmTooltip(UserRepository.userSetting.value?.isEventPushAllowed == false)

        findViewById<ConstraintLayout>(ViewIds.alarm_sound_layout).clicks().subscribe {
            showAlarmSoundSheet()
        }

        // The button's own toggle is overwritten at once: the sleep state shown is recomputed from
        // the cached setting as the opposite of the current one.
        findViewById<ToggleButton>(ViewIds.alarm_sleep_toggle).clicks().subscribe {
            if (NetworkChecker.isConnected(this) == false) {
                return@subscribe
            }
            val setting = getUserSetting()!!
            // Sleep is stored as the inverse of isAlarmPushAllowed: if push is allowed (sleep
            // off), this draws sleep as on and shows the time rows before the save finishes.
            updateAlarmSleepToggle(setting.isAlarmPushAllowed)

            activityScope.launch(exceptionHandler("SETTING_CLICK_ALARM_SLEEP")) {
                ActivityLogger.start(this@SettingActivity)

                val setting = getUserSetting()!!
                // Holds the sleep state before the edit; writing it as the push flag flips that
                // flag, e.g. true becomes false, which bindSetting then shows as sleep on.
                val isAlarmSleep = setting.isAlarmPushAllowed.not()
                UserRepository.editUser({
                    setAlarmPushAllowed(isAlarmSleep)
                }, Throwable("SETTING_CLICK_ALARM_SLEEP"))

                ErrorReporter.end("SETTING_CLICK_ALARM_SLEEP")

                ActivityLogger.stop()

                val params = mutableMapOf(
                    Pair("is_alarm_sleep", isAlarmSleep.toString())
                )

                // Hours are added to the stat only when isAlarmSleep is true, read from the cache,
                // which reflects the edit only if the observer has already rebound it.
                if (isAlarmSleep) {
                    params["alarm_sleep_start"] = getUserSetting()!!.alarmSleepStartHour.toString()
                    params["alarm_sleep_end"] = getUserSetting()!!.alarmSleepEndHour.toString()
                }

                StatSender.send(StatUrls.settingAlarmSleep, params)
            }
        }

        findViewById<ConstraintLayout>(ViewIds.setting_alarm_start_layout).clicks().subscribe {
            // "show" selects the start hour; showAlarmTimeSheet treats any other value as the end
            // hour when choosing the initial row and title.
            showAlarmTimeSheet("show")
        }
        findViewById<ConstraintLayout>(ViewIds.setting_alarm_end_layout).clicks().subscribe {
            showAlarmTimeSheet("end")
        }
        findViewById<ConstraintLayout>(ViewIds.policy_layout).clicks().subscribe {
            if (NetworkChecker.isConnected(this) == false) {
                return@subscribe
            }
            activityScope.launch {
                PopupLauncher.launch(this@SettingActivity, WebUrls.myMenuPolicy, "setting")
            }
        }
        findViewById<ConstraintLayout>(ViewIds.privacy_layout).clicks().subscribe {
            if (NetworkChecker.isConnected(this) == false) {
                return@subscribe
            }
            activityScope.launch {
                PopupLauncher.launch(this@SettingActivity, WebUrls.myMenuPrivacy, "setting")
            }
        }
        // The title is set before launching, so the license screen opens with it.
        findViewById<ConstraintLayout>(ViewIds.license_layout).clicks().subscribe {
            if (NetworkChecker.isConnected(this) == false) {
                return@subscribe
            }
            OssLicensesMenuActivity.setActivityTitle(getString(R.string.setting_license))
            activityScope.launch {
                val intent = Intent(this@SettingActivity, OssLicensesMenuActivity::class.java)
                startActivity(intent)
            }
        }

        findViewById<ConstraintLayout>(ViewIds.ad_layout).clicks().subscribe {
            if (NetworkChecker.isConnected(this) == false) {
                return@subscribe
            }
            activityScope.launch {
                PopupLauncher.launch(this@SettingActivity, WebUrls.myMenuAd, "setting")
            }
        }

        // Opens the system app-details page for the package named in the Uri, with no network
        // check, unlike the other rows.
        findViewById<ConstraintLayout>(ViewIds.permission_layout).clicks().subscribe {
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", "com.zalredex.android.subapp.shoppingmoa", null)
                putExtra("from", "setting")
            }
            startActivity(intent)
        }

        findViewById<TextView>(ViewIds.version_text).text = AppContextProvider.versionName.toString()

        findViewById<ConstraintLayout>(ViewIds.version_layout).clicks().subscribe {
            if (NetworkChecker.isConnected(this) == false) {
                return@subscribe
            }
            activityScope.launch {
                AppUpdateChecker.check(this@SettingActivity)
            }
        }

        // Bound to this activity's lifecycle, so emissions arrive only while it is active and stop
        // when it is destroyed.
        UserRepository.userSetting.observe(this) { setting ->
            Logger.log(setting.toString())
            bindSetting(setting)
        }
    }

    /**
     * When asked to show, the tooltip is shown for 3000 ms and then hidden; the coroutine belongs
     * to activityScope, and a tap on the tooltip can hide it earlier.
     */
    private fun setEventAlarmTooltip(setShow: Boolean) {
        if (setShow) {
            activityScope.launch {
                findViewById<AppCompatImageView>(ViewIds.event_alarm_tooltip).let {
                    it.show()
                }

                delay(3000)

                findViewById<AppCompatImageView>(ViewIds.event_alarm_tooltip).let {
                    it.hide()
                }
            }
        } else {
            findViewById<AppCompatImageView>(ViewIds.event_alarm_tooltip).let {
                it.hide()
            }
        }
    }

    /**
     * Sets the background and checked state together so the drawable always matches the stored
     * flag.
     */
    private fun updateEventAlarmToggle(isEventPushAllowed: Boolean) {
        if (isEventPushAllowed) {
            findViewById<ToggleButton>(ViewIds.event_alarm_toggle).let {
                it.setBackgroundResource(R.drawable.old_switch_active)
                it.isChecked = true
            }
        } else {
            findViewById<ToggleButton>(ViewIds.event_alarm_toggle).let {
                it.setBackgroundResource(R.drawable.old_switch_inactive)
                it.isChecked = false
            }
        }
    }

    private fun showAlarmSoundSheet() {
        activityScope.launch(exceptionHandler("SETTING_SELECT_ALARM_SOUND")) {
            // The sheet's index is used both as an index into this array and as an ordinal, so the
            // list order must match the enum's declaration order.
            val allAlarmSounds = AlarmSound.values()

            // Suspends until the user picks a row and returns its index; initialSelected starts on
            // the current sound.
            val selected = BottomSheetHelper.showSoundSheet(
                activity = this@SettingActivity,
                rootView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup,
                alarmNames = allAlarmSounds.map { it.nameKorean }.toTypedArray(),
                isShowMusicPlayIcon = true,
                initialSelected = getUserSetting()!!.alarmSound.ordinal,
                titleResId = R.string.setting_alarm_sound_title
            )

            val alarmSound = allAlarmSounds[selected]

            // Plays the chosen sound as a preview before the save, so it still plays if editUser
            // fails.
            SoundPlayer.play(alarmSound.soundResId)

            ErrorReporter.report("alarm_sound_item_${selected}_click")

            ActivityLogger.start(this@SettingActivity)

            UserRepository.editUser({
                setAlarmSound(alarmSound)
            }, Throwable("SETTING_SELECT_ALARM_SOUND"))

            ErrorReporter.end("SETTING_SELECT_ALARM_SOUND")

            ActivityLogger.stop()
        }
    }

    private fun showAlarmTimeSheet(sheetType: String) {
        activityScope.launch(exceptionHandler("SETTING_CHANGE_ALARM_SLEEP_TIME")) {
            // Builds 24 labels, one per hour 0 to 23, so a selected row index equals the hour,
            // e.g. row 7 saves hour 7.
            val allAlarmTimes = (0..23)
                .map {
                    val formatTime = it.formatHour()
                    "$formatTime" + "시"
                }
                .toTypedArray()

            val setting = getUserSetting()!!
            val selected = BottomSheetHelper.showSoundSheet(
                activity = this@SettingActivity,
                rootView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup,
                alarmNames = allAlarmTimes,
                isShowMusicPlayIcon = true,
                initialSelected = if (sheetType == "show") setting.alarmSleepStartHour else setting.alarmSleepEndHour,
                titleResId = if (sheetType == "show") R.string.setting_alarm_time_start else R.string.setting_alarm_time_end
            )
            ErrorReporter.report("alarm_time_item_${selected}_click")

            ActivityLogger.start(this@SettingActivity)

            val currentSetting = getUserSetting()!!
            // The edit below only changes hours, so this flag taken beforehand still matches the
            // stored sleep state.
            val isAlarmSleep = currentSetting.isAlarmPushAllowed.not()
            UserRepository.editUser({
                // Only "show" and "end" write an hour; any other sheetType still saves, but with
                // no change.
                if (sheetType == "show") {
                    setAlarmSleepStartHour(selected)
                } else if (sheetType == "end") {
                    setAlarmSleepEndHour(selected)
                }
            }, Throwable("SETTING_CHANGE_ALARM_SLEEP_TIME"))

            val params = mutableMapOf(
                Pair("is_alarm_sleep", isAlarmSleep.toString())
            )
            if (isAlarmSleep) {
                params["alarm_sleep_start"] = getUserSetting()!!.alarmSleepStartHour.toString()
                params["alarm_sleep_end"] = getUserSetting()!!.alarmSleepEndHour.toString()
            }
            StatSender.send(StatUrls.settingAlarmSleep, params)

            ErrorReporter.end("SETTING_CHANGE_ALARM_SLEEP_TIME")

            ActivityLogger.stop()
        }
    }

    private fun bindSetting(userSetting: UserSetting) {
        // Caches the setting first, so handlers that run after a rebind read the same values the
        // views show.
        this.userSetting = userSetting
        updateEventAlarmToggle(userSetting.isEventPushAllowed)
        showAlarmSound(userSetting.alarmSound)
        // Passes the inverse of the push flag: push allowed means sleep is off.
        updateAlarmSleepToggle(userSetting.isAlarmPushAllowed.not())
        showAlarmSleepTimes(userSetting.alarmSleepStartHour, userSetting.alarmSleepEndHour)
    }

    private fun showAlarmSound(alarmSound: AlarmSound) {
        findViewById<TextView>(ViewIds.alarm_sound_name).text = alarmSound.nameKorean
    }

    private fun showAlarmSleepTimes(start: Int, end: Int) {
        findViewById<TextView>(ViewIds.alarm_start_time).text = "${start.formatHour()}시"
        findViewById<TextView>(ViewIds.alarm_end_time).text = "${end.formatHour()}시"
    }

    /**
     * Returns the cached setting, null until the first bind; from the JVM it is called
     * boundUserSetting.
     */
    @JvmName("boundUserSetting")
    fun getUserSetting() = userSetting

    private fun updateAlarmSleepToggle(isAlarmSleep: Boolean) {
        val switchInactive: Int
        if (isAlarmSleep) {
            switchInactive = R.drawable.old_switch_active
        } else {
            switchInactive = R.drawable.old_switch_inactive
        }
        // The start and end hour rows are visible only while sleep is on.
        findViewById<View>(ViewIds.setting_alarm_sleep_time_layout).show(isAlarmSleep)
        // Sets the checked state explicitly because a click has already flipped it; this makes the
        // toggle match the value given, not the click.
        findViewById<ToggleButton>(ViewIds.alarm_sleep_toggle).isChecked = isAlarmSleep
        findViewById<ToggleButton>(ViewIds.alarm_sleep_toggle).setBackgroundResource(switchInactive)
    }
}
