/*
 * Runs the header of a product detail screen: a back button, an alarm toggle, and one of three
 * state panels (past, live or future broadcast) with a remaining-time text. bind must run first,
 * because it stores the activity and product and takes the binding from the activity; every other
 * method reaches the views through these nullable fields. When a product is present, bind starts a
 * one-second ticker that asks the product for its live status on each tick and switches panels. It
 * also wires the toggle, whose clicks launch coroutines on the activity scope that call AlarmFlow
 * and put the toggle back if the call reports failure.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.activity.product.NormalProductDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.LiveStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.util.alarm.AlarmFlow
import coroutine.CoroutineScopeFactory
import databinding.NormalProductDetailHeaderBinding
import com.jakewharton.rxbinding3.view.clicks
import extension.hide
import extension.show
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import report.ErrorReporter
import rx.RxUtils
import util.StatSender
import java.util.concurrent.TimeUnit

class NormalProductDetailHeaderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    // region : class
    companion object {
        /**
         * Used as the prefix of the back-button error report.
         */
        private val TAG = javaClass.canonicalName
    }
    // endregion

    // region : Vlaue
    private var binding : NormalProductDetailHeaderBinding? = null
    /**
     * Set by bind; the alarm coroutines read the referrer, time parameter and query parameters
     * from it.
     */
    private var activity : NormalProductDetailActivity? = null
    private var product: TvshopProduct? = null
    /**
     * Holds the running ticker so that startCountdown and stopCountdown can dispose of it.
     */
    private var countdownSubscription: Disposable? = null
    // endregion

    // region : Methods
    @SuppressLint("CheckResult")
    fun bind(activity: NormalProductDetailActivity, product: TvshopProduct?){
        this.activity = activity
        this.product = product
        // The view does not inflate its own binding; it uses the header binding that the activity
        // already holds.
        this.binding = activity.binding.normalProductDetailHeader
        // Logs the activity intent to the error reporter before handing control to the activity's
        // back handling.
        binding?.normalProductDetailBackButton?.clicks()?.subscribe {
            ErrorReporter.report("$TAG backBtn 클릭 intent ${activity.intent}")
            activity.onBackPressed()
        }

        // With a null product, no ticker starts and the toggle is not wired, so the state panels
        // keep their layout defaults.
        if(product != null){
            startCountdown()
            setAlarmButton(product)
        }
    }

    private fun setAlarmButton(product: TvshopProduct?){
        // Checked only when alarmActionId exists and its int value is nonzero; for example, asInt
        // 0 leaves the toggle unchecked.
        binding?.alarmToggle?.isChecked = product!!.alarmActionId != null && product.alarmActionId!!.asInt != 0

        if (product != null) {
            binding?.alarmToggle?.show()

            // A compound button flips its checked state before click listeners run, so isChecked
            // here is the state the user just asked for.
            binding?.alarmToggle?.clicks()?.subscribe{
                val isChecked = binding?.alarmToggle?.isChecked ?: false
                if (isChecked) {
                    onSetProductAlarm(product)
                } else {
                    onRemoveProductAlarm(product)
                }
                val params = Bundle()
                // The analytics event records the new toggle state as "on" or "off".
                params.putString("typ", if(isChecked) "on" else "off")
                HsmoaApplication.analytics.logEvent("detail_alarm_toggle", params)
            }
        }
    }

    /**
     * Each show helper calls this first, so at most one state panel is visible at a time.
     */
    private fun hideStateViews() {
        binding?.countdownLabel?.hide()
        binding?.pastLayout?.hide()
        binding?.liveLayout?.hide()
        binding?.futureLayout?.hide()
    }

    /**
     * The live and past panels also hide the alarm toggle; the future panel leaves it as it was.
     */
    private fun showLiveLayout() {
        hideStateViews()
        binding?.liveLayout?.show()
        binding?.alarmToggle?.hide()
    }

    private fun showFutureLayout() {
        hideStateViews()
        binding?.futureLayout?.show()
    }

    private fun showPastLayout() {
        hideStateViews()
        binding?.pastLayout?.show()
        binding?.alarmToggle?.hide()
    }

    fun startCountdown() {
        // Disposes any earlier ticker first, so repeated calls never leave two tickers updating
        // the views.
        stopCountdown()

        // The first tick fires at once with zero delay, then once per second on the computation
        // scheduler; results move to the main thread before any view changes.
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val product = product ?: return@subscribe
                    when (product.liveStatusByNow()) {
                        LiveStatus.PAST -> {
                            showPastLayout()
                            // Past is final: the ticker is disposed after the first tick that sees
                            // it.
                            stopCountdown()
                        }
                        LiveStatus.LIVE -> {
                            showLiveLayout()
                            binding?.liveTimeText?.text = product.calculateRemainingTimeUntilEnd()
                        }
                        LiveStatus.FUTURE -> {
                            showFutureLayout()
                            binding?.futureTimeText?.text = product.calculateRemainingTimeUntilStart()
                        }
                    }
                }
    }

    fun stopCountdown() {
        RxUtils.dispose(countdownSubscription)
    }

    /**
     * Sets the toggle directly, without a click, so no alarm call or analytics event fires.
     */
    public fun setAlarmButtonChecked(checked: Boolean?){
        binding?.alarmToggle?.isChecked = checked!!
    }

    private fun onRemoveProductAlarm(alarmProduct: TvshopProduct) {
        activity!!.activityScope.launch {
            val isAlarmDone = AlarmFlow.removeAlarm(activity!!, product = alarmProduct, from = "item", errorReport = Throwable("REMOVE_LIVE_PRODUCT_ALARM"))
            // If removal fails, the toggle is re-checked so that it still shows the alarm as set.
            if (!isAlarmDone) {
                binding?.alarmToggle?.isChecked = true
            }
        }
    }

    private fun onSetProductAlarm(alarmProduct: TvshopProduct) {
        activity!!.activityScope.launch {
            // The stat payload sends the sale and live statuses as enum ordinals, not names.
            val data = mutableMapOf<String, String?>(
                    "is_soldout" to product!!.saleStatus.ordinal.toString(),
                    "live" to product!!.liveStatusByNow().ordinal.toString(),
                    "entity_id" to product!!.id.toString(),
                    "from" to activity!!.referrer,
                    "start_time" to activity!!.timeParam,
                    "end_time" to activity!!.timeParam,
                    "sfrom" to activity!!.timeParam,
                    "price" to product!!.price.toString(),
                    "name" to product!!.name,
                    "site" to (product!!.shop?.rawName ?: ""),
            )

            // "type" is set to "top" only for a product sold on live whose broadcast has not
            // started yet.
            if (product!!.saleStatus == SaleStatus.SALE_ON_LIVE) {
                if (product!!.liveStatusByNow() == LiveStatus.FUTURE) {
                    data["type"] = "top"
                }
            }

            // Only referrers containing "search" add query fields; a missing key is sent as an
            // empty string.
            if (activity != null && activity!!.referrer.contains("search")) {
                data["query"] = activity!!.getQueryParams()?.get("query") ?: ""
                data["query_cate"] = activity!!.getQueryParams()?.get("query_cate") ?: ""
            }
            // The stat request runs in its own scope, so it does not wait on the alarm call that
            // follows.
            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.itemDetailAlarmClick, data) }
            val isAlarmDone = AlarmFlow.setAlarm(activity!!, product = alarmProduct, from = "item", errorReport = Throwable("SET_LIVE_PRODUCT_ALARM"))
            // If setting the alarm fails, the toggle is unchecked again.
            if (!isAlarmDone) {
                binding?.alarmToggle?.isChecked = false
            }
        }
    }
    // endregion
}
