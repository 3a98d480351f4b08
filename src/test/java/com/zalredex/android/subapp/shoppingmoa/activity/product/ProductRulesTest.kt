/*
 * Checks how NormalProductDetailActivity reacts to a product passed straight in its intent, with
 * times, sale status, price and call number chosen for each case. product builds a
 * NewTvshopProduct around a broadcast id from the schedule, and open starts the page with it on
 * the host shared by every page of a test. The cases cover the header's countdown, live and past
 * states, the order bar's buy, consult, alarm and sold-out forms, and alarm toggles that follow
 * AlarmApi events.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product

import android.content.Intent
import android.view.View
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmActionId
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmApi
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmApiEvent
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Tvshop
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.LiveInfo
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.NewTvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.putExtra
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import time.days
import time.hours
import time.minutes

/** What a product page shows by the time of its broadcast, its sale status and its alarm. */
@RunWith(RobolectricTestRunner::class)
class ProductRulesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own host, which runs every
     * page that test opens.
     */
    private val host = AppHost()
    /**
     * Every product built here takes the id of the first broadcast in the schedule that starts
     * after now.
     */
    private val id = airing { b, now -> b.start.isAfter(now) }.id

    /** The page as the product launcher opens it with [product]. */
    private fun open(product: NewTvshopProduct): NormalProductDetailActivity {
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), NormalProductDetailActivity::class.java.name)
            .putExtra("from", "timeline")
        // The product goes in the "tvshop_product" extra through the imported putExtra extension.
        intent.putExtra("tvshop_product", product)
        return host.start(intent) as NormalProductDetailActivity
    }

    /**
     * The defaults describe an ordinary product on sale. Price 0 with an empty call number makes
     * it a consult product, as the order bar test shows.
     */
    private fun product(start: BirthDay, end: BirthDay, status: SaleStatus = SaleStatus.SALE, price: Int = 39900, call: String = "0800000101") =
        NewTvshopProduct(TvshopProductId(id), shop = Tvshop.CJMALL, name = "규칙 확인 상품", price = price, originalPrice = 49900,
            startTime = start, endTime = end, saleStatus = status, liveInfo = LiveInfo(callNumber = call, arsNumber = call))

    @Test
    fun theHeaderCountsDownToTheBroadcastWhileItIsOnAndSaysWhenItIsOver() {
        val now = BirthDay.now()
        val future = open(product(now + hours(2), now + hours(3))).binding.normalProductDetailHeader
        host.runUntil { future.futureTimeText.text.toString().takeIf { it.isNotEmpty() } }
        // The product starts in two hours, so the countdown reads 01:59 and some seconds, because
        // time passes between building the product and the first tick.
        assertTrue(future.futureTimeText.text.toString(), future.futureTimeText.text.matches(Regex("01:59:\\d\\d")))
        assertTrue(future.futureLayout.isShown && future.alarmToggle.isShown)

        // Started ten minutes ago and ending in fifty, the live timer reads 00:49 and some
        // seconds, and no alarm is offered.
        val live = open(product(now - minutes(10), now + minutes(50))).binding.normalProductDetailHeader
        host.runUntil { live.liveTimeText.text.toString().takeIf { it.isNotEmpty() } }
        assertTrue(live.liveTimeText.text.toString(), live.liveTimeText.text.matches(Regex("00:49:\\d\\d")))
        assertFalse(live.alarmToggle.isShown)

        // Ended two hours ago, the product shows only the past layout.
        val past = open(product(now - hours(3), now - hours(2))).binding.normalProductDetailHeader
        host.runUntil { true.takeIf { past.pastLayout.isShown } }
        assertFalse(past.futureLayout.isShown || past.liveLayout.isShown || past.alarmToggle.isShown)
    }

    @Test
    fun theOrderBarOffersBuyingOrAnAlarmByTheSaleStatusAndTime() {
        val now = BirthDay.now()
        val sale = open(product(now + hours(2), now + hours(3))).binding.productDetailLayout.orderBinding
        assertTrue(sale.buyLayout.isShown && sale.arsLayout.isShown && sale.callLayout.isShown)
        assertEquals("구매하기", sale.buyText.text)
        // Price 0 and an empty call number change the buy text to 상담 신청 and hide both phone
        // options.
        val consult = open(product(now + hours(2), now + hours(3), price = 0, call = "")).binding.productDetailLayout.orderBinding
        assertEquals("상담 신청", consult.buyText.text)
        assertFalse(consult.arsLayout.isShown || consult.callLayout.isShown)

        // Sold out before the broadcast, the order bar shows the broadcast alarm instead of
        // ordering.
        val soldOutAhead = open(product(now + hours(2), now + hours(3), SaleStatus.SOLDOUT)).binding.productDetailLayout.orderBinding
        assertTrue(soldOutAhead.alarmLayout.isShown && !soldOutAhead.orderLayout.isShown)
        assertEquals("방송 알림", soldOutAhead.alarmTitle.text)
        // Sold out three days after airing, it offers the rerun alarm instead.
        val soldOutAired = open(product(now - days(3), now - days(3) + hours(1), SaleStatus.SOLDOUT)).binding.productDetailLayout.orderBinding
        assertEquals("재방송 알림", soldOutAired.alarmTitle.text)
        // Two hundred days back, no alarm is offered and the status text reads 품절.
        val soldOutLongAgo = open(product(now - days(200), now - days(200) + hours(1), SaleStatus.SOLDOUT)).binding.productDetailLayout.orderBinding
        assertTrue(soldOutLongAgo.statusText.isShown && !soldOutLongAgo.alarmLayout.isShown)
        assertEquals("품절", soldOutLongAgo.statusText.text)
    }

    @Test
    fun theAlarmTogglesFollowTheProductsAlarmAndTheAlarmEvents() {
        val now = BirthDay.now()
        // An alarmActionId on the product makes both toggles start checked.
        val product = product(now + hours(2), now + hours(3), SaleStatus.SOLDOUT).copy(alarmActionId = AlarmActionId(77))
        val page = open(product)
        val header = page.binding.normalProductDetailHeader.alarmToggle
        val orderBar = page.binding.productDetailLayout.orderBinding.alarmToggle
        assertTrue(header.isChecked && orderBar.isChecked)

        // Removing action 77 through AlarmApi unchecks both toggles without any click.
        AlarmApi.publishEvent(AlarmApiEvent.AlarmRemove(AlarmActionId(77)))
        host.runUntil { true.takeIf { !header.isChecked && !orderBar.isChecked } }
        // Setting action 78 for this product checks them again, and the alarm layout stays
        // visible.
        AlarmApi.publishEvent(AlarmApiEvent.AlarmSet(product.id, AlarmActionId(78)))
        host.runUntil { true.takeIf { header.isChecked && orderBar.isChecked } }
        assertEquals(View.VISIBLE, page.binding.productDetailLayout.orderBinding.alarmLayout.visibility)
    }
}
