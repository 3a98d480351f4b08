/*
 * Drives the bottom order bar of a TV-shopping product detail screen. bind stores the activity and
 * binding, copies the price and the ARS and call numbers from the product, subscribes to alarm API
 * events, then picks a layout by the product's current sale status. SALE shows the buy, ARS, call
 * and reshuffle-alarm buttons. SOLDOUT and SALE_ON_LIVE show either an alarm toggle or a plain
 * status text. Clicks launch coroutines on the activity scope that call AlarmFlow and roll the
 * toggle back when the call reports failure, while outside alarm events rewrite product.pdidPushId
 * and the toggle. bind must run before any handler because they dereference activity with !!, and
 * dispose ends the event subscription.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmApi
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmApiEvent
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.LiveStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.util.alarm.AlarmFlow
import dialog.AlertDialogBuilder
import databinding.ProductDetailOrderBinding
import logging.ClickLogger
import product.trackClick
import product.trackSiteClick
import util.Logger
import util.NetworkChecker
import util.StatSender
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory
import io.reactivex.disposables.Disposable
import rx.RxUtils
import kotlinx.coroutines.launch
import extension.hide
import extension.show
import com.jakewharton.rxbinding3.view.clicks

class ProductDetailOrderLayout : ConstraintLayout {

	/**
	 * Set by bind. The alarm coroutines use it with !! for their scope, exception handler, stats
	 * and AlarmFlow calls.
	 */
	private var activity: BaseActivity? = null
	var binding: ProductDetailOrderBinding? = null
	/**
	 * Holds the AlarmApi.event subscription made in bind, which dispose releases.
	 */
	private var alarmSubscription: Disposable? = null

	/**
	 * A price of 0 switches the buy button to the consult label in updateBuyButton.
	 */
	private var price = 0
	/**
	 * An empty ARS or call number hides that button, and only when both are non-empty does the buy
	 * button get weight 1.
	 */
	private var arsNumber = ""
	private var callNumber = ""

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	fun bind(
		activity: BaseActivity,
		product: TvshopProduct?,
		it: ProductDetailOrderBinding?
	) {
		binding = it
		this.activity = activity
		// With no product, a dialog is shown and nothing is subscribed or laid out, so every view
		// keeps its inflated state.
		if (product == null) {
			AlertDialogBuilder(activity)
					.setMessage(R.string.product_detail_exposure_cancel)
					.setPositiveButton(R.string.ok, null)
					.show()
			return
		}
		// Any exception while reading the product is printed. The numbers then keep their current
		// values, which are empty after construction, as they also do when liveInfo is null.
		try {
			price = product.price
			if (product.liveInfo != null) {
				arsNumber = product.liveInfo!!.arsNumber
				callNumber = product.liveInfo!!.callNumber
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
		// Each event is matched against this product instance, so alarm changes made elsewhere
		// keep this bar in step.
		alarmSubscription = AlarmApi.event.subscribe { event -> onAlarmEvent(product, it, activity, event) }
		Logger.log("price : $price")
		Logger.log("arsStr : $arsNumber")
		Logger.log("callStr : $callNumber")
		// Statuses other than the three handled leave the views as inflated, with no click
		// subscriptions.
		when (product.saleStatusByNow()) {
			SaleStatus.SALE -> {
				showSaleButtons(activity, product, it)
			}
			SaleStatus.SOLDOUT -> {
				showSoldOut(product, it)
			}
			SaleStatus.SALE_ON_LIVE -> {
				showSaleOnLive(product, it)
			}
			else -> {
			}
		}
	}

	private fun onAlarmEvent(
		product: TvshopProduct,
		binding: ProductDetailOrderBinding?,
		activity: BaseActivity,
		event: AlarmApiEvent
	) {
		// Set events match on product id, single removals match on the push id, remove-all applies
		// to every product, and temp removals match on a shop key. Each match clears or sets
		// pdidPushId and then redraws.
		when (event) {
			is AlarmApiEvent.ReshuffleAlarmSet -> {
				if (event.productId == product.id) {
					product.pdidPushId = event.pdidPushId
					binding?.alarmToggle?.isChecked = true
					updateAlarmButton(activity, product)
				}
			}
			is AlarmApiEvent.ReshuffleAlarmRemove -> {
				if (event.pdidPushId == product.pdidPushId) {
					product.pdidPushId = ""
					binding?.alarmToggle?.isChecked = false
					updateAlarmButton(activity, product)
				}
			}
			is AlarmApiEvent.ReshuffleAlarmRemoveAll -> {
				product.pdidPushId = ""
				binding?.alarmToggle?.isChecked = false
				// Passing false forces the not-set look without rereading pdidPushId.
				updateAlarmButton(activity, product, false)
			}
			is AlarmApiEvent.ReshuffleAlarmRemoveTemp -> {
				// temporary alarms are keyed as "<shop>_<shopProductId>"
				val shopString = product.shop?.name?.lowercase()
				// For shop name "ABC" and shopProductId 42 the key is "abc_42". A null shop yields
				// "null_42" through the string template.
				val key = "${shopString}_${product.shopProductId}"

				if (event.pdid == key) {
					product.pdidPushId = ""
					binding?.alarmToggle?.isChecked = false
					updateAlarmButton(activity, product, false)
				}
			}
			else -> Unit
		}
	}

	private fun onRemoveProductAlarm(product: TvshopProduct) {
		// The user has just unchecked the toggle, so if removal returns false the toggle is turned
		// back on.
		activity!!.activityScope.launch(activity!!.exceptionHandler("REMOVE_LIVE_PRODUCT_ALARM")) {
			val isSet = AlarmFlow.removeAlarm(activity!!, product = product, from = "item", errorReport = Throwable("REMOVE_LIVE_PRODUCT_ALARM"))
			if (!isSet) {
				binding?.alarmToggle?.isChecked = true
			}
		}
	}

	private fun onRemoveReshuffleAlarm(product: TvshopProduct) {
		activity!!.activityScope.launch(activity!!.exceptionHandler("REMOVE_RESHUFFLE_ALARM")) {
			val isRemove = AlarmFlow.removeReshuffleAlarm(activity!!, product, "item", Throwable("REMOVE_RESHUFFLE_ALARM"))
			if (!isRemove) {
				binding?.alarmToggle?.isChecked = true
			}
		}
	}

	private fun onSetProductAlarm(product: TvshopProduct) {
		activity!!.activityScope.launch(activity!!.exceptionHandler("SET_LIVE_PRODUCT_ALARM")) {
			// The stat payload sends the ordinals of the sale and live enums as strings.
			// start_time, end_time and sfrom all take the same timeParam.
			val params = mutableMapOf(
					"is_soldout" to "${product.saleStatus.ordinal}",
					"live" to "${product.liveStatusByNow().ordinal}",
					"entity_id" to product.id.toString(),
					"from" to activity!!.from,
					"start_time" to activity!!.timeParam,
					"end_time" to activity!!.timeParam,
					"sfrom" to activity!!.timeParam,
					"price" to "${product.price}",
					"name" to product.name,
					"site" to (product.shop?.rawName ?: ""))

			// Only a product on sale during the live broadcast is tagged as coming from the bottom
			// bar.
			if(product.saleStatus == SaleStatus.SALE_ON_LIVE) {
				params["type"] = "bottom"
			}

			if (activity != null) {
				val from = activity!!.from
				// Visits that came from search also carry the query and its category, using empty
				// strings when the activity has no query params.
				if (from.contains("search")) {
					val qu = activity!!.getQueryParams()?.get("query") ?: ""
					val qu2 = activity!!.getQueryParams()?.get("query_cate") ?: ""
					params["query"] = qu
					params["query_cate"] = qu2
				}
			}

			// The stat goes out on its own scope before setAlarm runs, so it is sent whatever the
			// alarm call returns.
			CoroutineScopeFactory.create().launch {
				StatSender.send(StatUrls.itemDetailAlarmClick, params)
			}

			// A false result unchecks the toggle the user had just checked.
			val isSet = AlarmFlow.setAlarm(activity!!, product = product, from = "item", errorReport = Throwable("SET_LIVE_PRODUCT_ALARM"))
			if (!isSet) {
				binding?.alarmToggle?.isChecked = false
			}
		}
	}

	private fun onSetReshuffleAlarm(product: TvshopProduct) {
		// This builds the same payload as onSetProductAlarm but without the bottom type tag, and
		// posts it to the rerun stat URL.
		activity!!.activityScope.launch(activity!!.exceptionHandler("SET_RESHUFFLE_ALARM")) {
			val params = mutableMapOf(
					"is_soldout" to "${product.saleStatus.ordinal}",
					"live" to "${product.liveStatusByNow().ordinal}",
					"entity_id" to product.id.toString(),
					"from" to activity!!.from,
					"start_time" to activity!!.timeParam,
					"end_time" to activity!!.timeParam,
					"sfrom" to activity!!.timeParam,
					"price" to "${product.price}",
					"name" to product.name,
					"site" to (product.shop?.rawName ?: ""))

			if (activity != null) {
				val from = activity!!.from
				if (from.contains("search")) {
					val qu = activity!!.getQueryParams()?.get("query") ?: ""
					val qu2 = activity!!.getQueryParams()?.get("query_cate") ?: ""
					params["query"] = qu
					params["query_cate"] = qu2
				}
			}

			CoroutineScopeFactory.create().launch {
				StatSender.send(StatUrls.itemDetailRerunAlarmClick, params)
			}

			val isSet = AlarmFlow.setReshuffleAlarm(activity!!, product = product, label = "item", errorReport = Throwable("SET_RESHUFFLE_ALARM"))
			// On failure, the toggle and the reshuffle button text, color and icon are reset to
			// the values updateAlarmButton uses when no alarm is set.
			if (!isSet) {
				binding?.alarmToggle?.isChecked = false
				binding?.reshuffleAlarmText?.setText(R.string.product_detail_reshuffle_alarm_active)
				binding?.reshuffleAlarmText?.setTextColor(
						ContextCompat.getColor(activity!!,
								R.color.gray800)
				)
				binding?.reshuffleAlarmIcon?.setImageResource(R.drawable.alarm_24_gray_800)
			}
		}
	}


	private fun setArsButton() {
		Logger.log("setArsButton ars $arsNumber, ${TextUtils.isEmpty(arsNumber)}")
		// TextUtils.isEmpty treats null and "" alike, so a missing ARS number hides the ARS
		// button.
		if (TextUtils.isEmpty(arsNumber)) {
			binding?.arsLayout?.let { it.hide() }
		} else {
			val params = binding?.arsLayout?.layoutParams
			binding?.arsLayout?.layoutParams = params
			binding?.arsLayout?.let { it.show() }
		}
	}

	private fun updateBuyButton() {
		// Worked case: price 0 with ARS "a" and call "" gives the consult label and weight 2.0.
		// Any nonzero price with both numbers set gives the buy label and weight 1.0.
		val buyMsgId: Int = if (price == 0) {
			R.string.detail_consult
		} else {
			R.string.detail_buy
		}
		val layoutParams = binding?.buyLayout?.layoutParams
		// The weight can change only when the parent is a LinearLayout, because otherwise the safe
		// cast yields null.
		val params = layoutParams as? LinearLayout.LayoutParams
		if (arsNumber.isNotEmpty() && callNumber.isNotEmpty()) {
			params?.weight = 1.0f
		} else {
			params?.weight = 2.0f
		}
		binding?.buyLayout?.layoutParams = params
		binding?.buyText?.setText(buyMsgId)
	}

	private fun setCallButton() {
		Logger.log("setArsButton call $callNumber, ${TextUtils.isEmpty(callNumber)}")
		// As with ARS, a null or empty call number hides the call button.
		if (TextUtils.isEmpty(callNumber)) {
			binding?.callLayout?.let { it.hide() }
		} else {
			val params = binding?.callLayout?.layoutParams
			binding?.callLayout?.layoutParams = params
			binding?.callLayout?.let { it.show() }
		}
	}

	private fun updateAlarmButton(activity: BaseActivity, product: TvshopProduct, alarm: Boolean? = null) {
		// An explicit alarm value wins, and otherwise any non-empty pdidPushId counts as set. For
		// example, pdidPushId "p1" selects the inactive string, the gray600 color and the inactive
		// icon.
		val isAlarm = alarm ?: !product.pdidPushId.isNullOrEmpty()

		val resId = if (isAlarm) R.string.product_detail_reshuffle_alarm_inactive else R.string.product_detail_reshuffle_alarm_active
		val imgId = if (isAlarm) R.drawable.alarm_24_gray_600_inactive else R.drawable.alarm_24_gray_800
		val color = if (isAlarm) R.color.gray600 else R.color.gray800

		binding?.reshuffleAlarmText?.setText(resId)
		binding?.reshuffleAlarmText?.setTextColor(ContextCompat.getColor(activity, color))
		binding?.reshuffleAlarmIcon?.setImageResource(imgId)

		// The reshuffle button appears only when pdidLayoutIsVisible is true, the broadcast is
		// PAST, and pastSixMonthByNow is false.
		if (product.pdidLayoutIsVisible() && product.liveStatusByNow() == LiveStatus.PAST && !product.pastSixMonthByNow()) {
			binding?.reshuffleAlarmLayout?.let { it.show() }
		} else {
			binding?.reshuffleAlarmLayout?.let { it.hide() }
		}
	}

	private fun showSaleButtons(activity: BaseActivity, product: TvshopProduct, binding: ProductDetailOrderBinding?) {

		// group visibility
		binding?.orderLayout?.let { it.show() }
		binding?.statusText?.let { it.hide() }

		// The buy weight and the ARS and call visibility read only the fields filled in by bind,
		// so those fields must already be set.
		updateBuyButton()
		setArsButton()
		setCallButton()

		updateAlarmButton(activity, product)

		// Each click stream passes the bound product to its handler, and each handler does nothing
		// when the network is down.
		binding?.arsLayout?.let { it.clicks()?.subscribe { onArsClick(activity, product, it) } }
		binding?.callLayout?.let { it.clicks()?.subscribe { onCallClick(activity, product, it) } }
		binding?.buyText?.let { it.clicks()?.subscribe { onBuyClick(activity, product, it) } }
		binding?.reshuffleAlarmLayout?.let { it.clicks()?.subscribe { onAlarmClick(activity, product, it) } }
	}

	private fun onArsClick(activity: BaseActivity, product: TvshopProduct, any: Any) {
		if (!NetworkChecker.isConnected(activity)) return
		// ARS and call differ only in the tag and the final boolean passed to trackClick.
		trackClick(activity, product, "portrait_ars", "item", activity.from, true)
		HsmoaApplication.analytics.logEvent("detail_buy_auto", null)
		ClickLogger.log("detail_buy_auto")
	}

	private fun onCallClick(activity: BaseActivity, product: TvshopProduct, any: Any) {
		if (!NetworkChecker.isConnected(activity)) return
		trackClick(activity, product, "portrait_call", "item", activity.from, false)
		HsmoaApplication.analytics.logEvent("detail_buy_consulting", null)
		ClickLogger.log("detail_buy_consulting")
	}

	private fun onBuyClick(activity: BaseActivity, product: TvshopProduct, any: Any) {
		if (!NetworkChecker.isConnected(activity)) return
		trackSiteClick(activity, product, "portrait", "item", activity.from)
		HsmoaApplication.analytics.logEvent("detail_buyclick", null)
		// A buy click also logs the product price.
		ClickLogger.logPrice(product.price)
	}

	private fun onAlarmClick(activity: BaseActivity, product: TvshopProduct, any: Any) {
		if (!NetworkChecker.isConnected(activity)) return
		// The current pdidPushId decides the action: empty sets a reshuffle alarm and anything
		// else removes it.
		if(product.pdidPushId.isNullOrEmpty()) {
			onSetReshuffleAlarm(product)
		} else {
			onRemoveReshuffleAlarm(product)
		}
	}


	private fun showSaleOnLive(product: TvshopProduct, binding: ProductDetailOrderBinding?) {
		val isFuture = product.liveStatusByNow() == LiveStatus.FUTURE

		// Because && binds tighter than ||, a FUTURE broadcast alone shows the toggle. Otherwise
		// the product must not be pastSixMonthByNow and must have pdidLayoutIsVisible.
		if (isFuture || !product.pastSixMonthByNow() && product.pdidLayoutIsVisible()) {
			binding?.orderLayout?.let { it.hide() }
			binding?.statusText?.let { it.hide() }
			binding?.alarmLayout?.let { it.show() }

			binding?.alarmText?.setText(R.string.product_detail_bottom_alarm_sale_on_live_text)
			binding?.alarmTitle?.setText(if (isFuture) {
				R.string.product_detail_bottom_alarm_sale_on_live_title
			} else {
				R.string.product_detail_bottom_alarm_reshuffle_title
			})
			// A PAST broadcast reflects the reshuffle push id, and any other live status reflects
			// a nonzero alarmActionId.
			binding?.alarmToggle?.isChecked = if (product.liveStatusByNow() == LiveStatus.PAST) {
				!product.pdidPushId.isNullOrEmpty()

			} else {
				product.alarmActionId != null && product.alarmActionId!!.asInt != 0
			}
			// isFuture is captured at layout time, so the toggle keeps routing to product or
			// reshuffle alarms even if the live status changes later.
			binding?.alarmToggle?.let { toggle -> toggle.clicks()?.subscribe { onAlarmToggle(toggle, product, isFuture) } }
		} else {
			binding?.orderLayout?.let { it.hide() }
			binding?.alarmLayout?.let { it.hide() }
			binding?.statusText?.let { it.show() }
			binding?.statusText?.setText(R.string.product_detail_sale_on_live)
			// The empty subscriber still installs a click listener, so taps on the status text are
			// consumed by it.
			binding?.statusText?.let { it.clicks()?.subscribe {} }
		}
	}

	private fun showSoldOut(product: TvshopProduct, binding: ProductDetailOrderBinding?) {
		val isFuture = product.liveStatusByNow() == LiveStatus.FUTURE

		// This uses the same visibility rule and toggle state as showSaleOnLive. The body text
		// differs for non-future products, and the fallback shows the sold-out string.
		if (isFuture || !product.pastSixMonthByNow() && product.pdidLayoutIsVisible()) {
			binding?.orderLayout?.let { it.hide() }
			binding?.statusText?.let { it.hide() }
			binding?.alarmLayout?.let { it.show() }

			binding?.alarmText?.setText(if (isFuture) {
				R.string.product_detail_bottom_alarm_sale_on_live_text
			} else {
				R.string.product_detail_bottom_alarm_sold_out_text
			})
			binding?.alarmTitle?.setText(if (isFuture) {
				R.string.product_detail_bottom_alarm_sale_on_live_title
			} else {
				R.string.product_detail_bottom_alarm_reshuffle_title
			})
			binding?.alarmToggle?.isChecked = if (product.liveStatusByNow() == LiveStatus.PAST) {
				!product.pdidPushId.isNullOrEmpty()

			} else {
				product.alarmActionId != null && product.alarmActionId!!.asInt != 0
			}
			binding?.alarmToggle?.let { toggle -> toggle.clicks()?.subscribe { onAlarmToggle(toggle, product, isFuture) } }

		} else {
			binding?.orderLayout?.let { it.hide() }
			binding?.alarmLayout?.let { it.hide() }
			binding?.statusText?.let { it.show() }
			binding?.statusText?.setText(R.string.product_detail_sold_out)
			binding?.statusText?.let { it.clicks()?.subscribe {} }
		}
	}

	private fun onAlarmToggle(toggle: ToggleButton, product: TvshopProduct, isFuture: Boolean) {
		// ToggleButton has already flipped its checked state before the click emits, so isChecked
		// is the state the user asked for.
		val isAlarm = toggle.isChecked
		if (isFuture) {
			if (isAlarm) {
				onSetProductAlarm(product)
			} else {
				onRemoveProductAlarm(product)
			}

		} else {
			if (isAlarm) {
				onSetReshuffleAlarm(product)
			} else {
				onRemoveReshuffleAlarm(product)
			}
		}

		// The analytics event records the requested state even if the alarm call later fails and
		// rolls the toggle back.
		val params = Bundle()
		params.putString("typ", if (isAlarm) "on" else "off")
		HsmoaApplication.analytics.logEvent("detail_alarm_toggle", params)
	}

	fun dispose() {
		// Stops onAlarmEvent from running for this bar once the screen is done with it.
		RxUtils.dispose(alarmSubscription)
	}
}
