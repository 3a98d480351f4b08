/*
 * A product-detail panel that either collects a phone number and terms agreement so the user can
 * join an alarm event, or shows a joined summary if the user already joined. bind must run first:
 * it stores the activity, product, event and binding, and later methods read them with `!!`. The
 * join button's look and click handling are recomputed from phone validity and the checkbox
 * whenever either changes. A click on an active button checks that notifications are enabled, sets
 * a product alarm if the product has no alarm action id, then submits the phone number; on success
 * it switches to the joined layout and sends a click stat.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import time.AlarmTime
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.product.NormalProductDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.EventAnswerApi
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.ProductDetailEventAlarmAd
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmApi
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import coroutine.CoroutineScopeFactory
import report.ErrorReporter
import databinding.NormalProductDetailAlarmEventBinding
import dialog.AlertDialogBuilder
import image.ImageLoader
import kotlinx.coroutines.launch
import consent.ConsentChecker
import consent.ConsentType
import text.HtmlFormatter
import toast.ProductToastNotifier
import util.Logger
import util.StatSender
import extension.hide
import extension.show
import format.PhoneText
import com.jakewharton.rxbinding3.view.clicks

class NormalProductDetailAlarmEventLayout(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    /**
     * Null until bind runs; setAlarm, setAlarmButton and joinEvent dereference it with `!!`.
     */
    private var tvshopProduct: TvshopProduct? = null

    private var alarmEvent: ProductDetailEventAlarmAd? = null

    var binding: NormalProductDetailAlarmEventBinding? = null

    /**
     * Used as the Context for toasts, dialogs and notification checks, and as the scope for the
     * alarm and join coroutines.
     */
    private var activity: BaseActivity? = null

    /**
     * Reads false when the binding or the checkbox is absent, which keeps the join button
     * disabled.
     */
    private val isAgreeChecked get() = binding?.agreeCheckBox?.isChecked ?: false

    // A phone number is accepted when it has 10 or 11 digits.
    private val isPhoneValid get() = binding?.normalProductDetailAlarmEventInputTextView?.text
        ?.let { PhoneText.digitsOnly(it) }
        ?.let { it.length == 10 || it.length == 11 } ?: false

    fun bind(activity: BaseActivity, tvshopProduct: TvshopProduct, alarmEvent: ProductDetailEventAlarmAd, binding: NormalProductDetailAlarmEventBinding?) {
        this.activity = activity
        this.tvshopProduct = tvshopProduct
        this.alarmEvent = alarmEvent
        this.binding = binding

        Logger.log("init  ")

        // The colour is set before the image, so it shows around or instead of the loaded picture.
        this.binding?.backgroundView?.setBackgroundColor(alarmEvent.backgroundColor)
        if (alarmEvent.imageUrl != null) {
            ImageLoader.load(alarmEvent.imageUrl.toString(), this.binding?.backgroundView)
        } else {
            this.binding?.backgroundView?.setImageResource(R.drawable.ic_empty)
        }

        // This listener stays only in the joined branch; for users who have not joined,
        // initJoinViews replaces it.
        this.binding?.agreeCheckBox?.setOnCheckedChangeListener { compoundButton, b ->
            setJoinButton(b && isPhoneValid)
        }

        // Joined users skip all input wiring and the "show" analytics event, but the show stat
        // below is still sent.
        if (alarmEvent.alreadyJoined) {
            setJoinedLayout(alarmEvent)
        } else {
            initJoinViews()
            HsmoaApplication.analytics.logEvent("detail_ad_alarm_show", null)
        }
        // "live" is the ordinal of the product's current live status, and "site" becomes "" when
        // the product has no shop.
        val params = arrayOf(
            "ad_id" to alarmEvent.id.toString(),
            "entity_id" to tvshopProduct.id.toString(),
            "pdid" to tvshopProduct.shopProductId.toString(),
            "live" to tvshopProduct.liveStatusByNow().ordinal.toString(),
            "site" to (tvshopProduct.shop?.rawName ?: ""),
            "sfrom" to activity.sfrom,
            "from" to "item",
            "xid" to UserRepository.userToken.asString,
            "name" to tvshopProduct.name,
            "price" to tvshopProduct.price.toString())
        val stats = mapOf(*params)
        // Fire-and-forget on a new scope, so the stat upload is not cancelled with the activity
        // scope.
        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.productDetailAlarmEventShow, stats) }
        this.binding?.let { activity.addViewExceptFromKeyboardHiding(it.normalProductDetailAlarmEventInputTextView) }
    }

    private fun initJoinViews() {
        // Shows the join form and hides the joined summary; setJoinedLayout does the reverse.
        binding?.joinedContainer?.let { it.hide() }
        binding?.joinContainer?.let { it.show() }
        binding?.normalProductDetailAlarmEventInputTextView?.setActivity(activity)
        // Every edit re-evaluates both conditions, so the button turns active only once the number
        // has 10 or 11 digits and the box is checked.
        binding?.normalProductDetailAlarmEventInputTextView?.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                setJoinButton(isPhoneValid && isAgreeChecked)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // Runs while the bind listener is still attached; if the box was checked, that listener
        // fires and disables the button before the replacement below is installed.
        binding?.agreeCheckBox?.isChecked = false
        binding?.agreeCheckBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            setJoinButton(isPhoneValid && isAgreeChecked)
        }
        // The button starts with the disabled background because the box has just been cleared.
        binding?.joinButton?.setBackgroundResource(R.drawable.normal_product_detail_alarm_event_join_button_disable)
        // Each tap logs an analytics event and shows a dialog built from the event's vendor name
        // and a single OK button.
        binding?.termsText?.let { it.clicks()?.subscribe {
            HsmoaApplication.analytics.logEvent("detail_ad_alarm_terms", null)
            val vendor = alarmEvent!!.vendorName
            val msg = activity!!.getString(R.string.alarm_event_terms, vendor)
            AlertDialogBuilder(activity!!).setMessage(msg).setPositiveButton(R.string.ok, null).show()
        }}
    }

    /**
     * Each call subscribes to clicks again. When active, the subscription logs an entry event and
     * calls setAlarm; when inactive, the subscription has an empty body.
     */
    private fun setJoinButton(active: Boolean) {
        if (active) {
            binding?.joinButton?.setBackgroundResource(R.drawable.normal_product_detail_alarm_event_join_button_active)
            binding?.joinButton?.let { it.clicks().subscribe {
                HsmoaApplication.analytics.logEvent("detail_ad_alarm_entry", null)
                setAlarm()
            }}
        } else {
            binding?.joinButton?.setBackgroundResource(R.drawable.normal_product_detail_alarm_event_join_button_disable)
            binding?.joinButton?.let {
                // Clicks do nothing while the button is disabled.
                it.clicks().subscribe {
                }
            }
        }
    }

    private fun setAlarm() {
        // With notifications off, it only asks for consent and returns, so the user has to tap
        // again after granting it.
        if (!NotificationManagerCompat.from(activity!!).areNotificationsEnabled()) {
            CoroutineScopeFactory.create().launch {
                ConsentChecker.requestConsent(activity!!, ConsentType.PRODUCT, R.string.notification_agree_text_event)
            }
            return
        }

        // A null or zero action id sends the flow through setAlarmButton first; for example, id 0
        // leads to setAlarm, then joinEvent, while id 5 goes straight to joinEvent.
        if (tvshopProduct!!.alarmActionId == null || tvshopProduct!!.alarmActionId!!.asInt == 0) {
            activity?.activityScope?.launch { setAlarmButton() }
        } else {
            activity?.activityScope?.launch { joinEvent() }
        }
    }

    private suspend fun setAlarmButton() {
        // The same stage name labels the Throwable passed to the API and the ErrorReporter report
        // and end calls.
        val stage = "SET_LIVE_PRODUCT_ALARM"
        try {
            val actionId = AlarmApi.setAlarm(
                tvshopProduct!!.id,
                AlarmTime(0L),
                Throwable(stage)
            )

            // A null id counts as 0, so it fails this check like any non-positive id. The user
            // then sees an error toast, the header alarm button is unchecked, and joinEvent is not
            // called.
            if ((actionId?.asInt ?: 0) > 0) {
                (activity as? NormalProductDetailActivity)?.headerLayout!!.setAlarmButtonChecked(true)
                joinEvent()
            } else {
                ProductToastNotifier.show(activity!!, R.string.api_error)
                (activity as? NormalProductDetailActivity)?.headerLayout!!.setAlarmButtonChecked(false)
            }
            // Both non-throwing branches reach this end call; the catch block calls end itself
            // after reporting.
            ErrorReporter.end(stage)
        } catch (t : Throwable) {
            ErrorReporter.report(ErrorReporter.buildReport(stage, t))
            ErrorReporter.end(stage)
            ProductToastNotifier.show(activity!!, R.string.api_error)
        }
    }

    private suspend fun joinEvent() {
        // Removes " - " separators, turning "012 - 3456 - 7890" into "01234567890"; if the binding
        // or text is null, it returns without joining.
        val phone = binding?.normalProductDetailAlarmEventInputTextView?.text?.replace(Regex(" - "), "") ?: return
        val stage = "PRODUCT_DETAIL_JOIN_EVENT"
        try {
            // Any positive return from joinIn counts as joined; zero or a negative value falls to
            // the api_error toast.
            val success = EventAnswerApi.joinIn(alarmEvent!!, phone, Throwable(stage)) > 0

            if (success) {
                setJoinedLayout(alarmEvent)
                HsmoaApplication.analytics.logEvent("detail_ad_alarm_done", null)
                // Uses the same keys as the show stat in bind, so both stats describe the same ad
                // and product.
                val params = arrayOf(
                    "ad_id" to alarmEvent!!.id.toString(),
                    "entity_id" to tvshopProduct!!.id.toString(),
                    "pdid" to tvshopProduct!!.shopProductId.toString(),
                    "live" to tvshopProduct!!.liveStatusByNow().ordinal.toString(),
                    "site" to (tvshopProduct!!.shop?.rawName ?: ""),
                    "sfrom" to activity!!.sfrom,
                    "from" to "item",
                    "xid" to UserRepository.userToken.asString,
                    "name" to tvshopProduct!!.name,
                    "price" to tvshopProduct!!.price.toString(),
                )
                val stats = mapOf(*params)
                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.productDetailAlarmEventClick, stats)
                }
            } else {
                ProductToastNotifier.show(activity!!, R.string.api_error)
            }
            ErrorReporter.end(stage)
        } catch (t : Throwable) {
            // A thrown failure shows alarm_event_error, which differs from the api_error toast
            // used for a non-positive result.
            ProductToastNotifier.show(activity!!, R.string.alarm_event_error)
            ErrorReporter.report(ErrorReporter.buildReport(stage, t))
            ErrorReporter.end(stage)
        }
    }

    private fun setJoinedLayout(ad: ProductDetailEventAlarmAd?) {
        // Year, month and day pattern used to format the announce date.
        val pattern = "yyyy년 MM월 dd일"
        binding?.joinedContainer?.let { it.show() }
        binding?.joinContainer?.let { it.hide() }
        // Throws if ad is null; both callers pass alarmEvent, which bind sets.
        binding?.submitMessageText?.text = ad!!.submitMessage
        binding?.announceDateText?.text = ad!!.announceDate.format(pattern)
    }

}
