/*
 * Extension functions on OrderActivity that open the shipping add or shipping select screen, wait
 * for its result and apply the chosen address to the order. loadShippingData picks the screen and
 * result key from the request code, stores coupon discount, product price and shipping fee,
 * launches the screen and suspends until it returns. A result other than the expected code is
 * treated as a cancel: the current address is kept if it still exists, otherwise shippings are
 * reloaded and the default address is applied. A success hands the returned id to finishShipping,
 * which sets the address, resets the memo state, refreshes the order and stops the ActivityLogger.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.order.order

import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.activity.shipping.ShippingEditActivity
import com.zalredex.android.subapp.shoppingmoa.activity.shipping.ShippingSelectActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.coupon.CouponRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingRepository
import logging.ActivityLogger
import util.Logger
import util.StatSender

/**
 * Extra key under which the add screen returns the new shipping id.
 */
private const val SHIPPING_SELECT_ID = "shipping_select_id"

/**
 * resultCode is the code counted as success; an unknown requestCode returns before any state or
 * stat is touched.
 */
internal suspend fun OrderActivity.loadShippingData(requestCode: Int, resultCode: Int, onFinish: String) {
    // 요청 클래스 분리
    var shippingIdExtra: Int? = null
    // Assigned exactly once in each branch, so the result is read with the key that matches the
    // launched screen.
    val resultKey: String
    val classReference = when (requestCode) {
        // 배송지 추가
        RequestCode.SHIPPING_ADD_MODE -> { resultKey = SHIPPING_SELECT_ID; StatSender.send(StatUrls.orderAddAddressClick); ShippingEditActivity::class.java }
        // 배송지 선택
        RequestCode.SHIPPING_SELECT -> {
            // Only select mode sends the current id, so the list screen can start from the
            // selected address.
            shippingIdExtra = shippingId.asInt
            StatSender.send(StatUrls.orderEditAddressClick)
            resultKey = "shipping_id"
            ShippingSelectActivity::class.java
        }
        else -> return
    }

    // 화면 전환 이전 데이터 준비
    // 쿠폰 할인 금액
    couponDiscountAmount = CouponRepository.couponDiscountAmount

    // 상품 구매 금액
    productPrice = calculateProductPrice()

    // 배송비
    shippingFee = OrderRepository.cartProductResponse?.cartProductPriceInfo?.shippingFee

    // 배송지 화면을 띄우고 결과 대기
    activity.awaitActivityResult(Intent(activity, classReference).apply {
        putExtra("from", this@loadShippingData.from)
        putExtra("sfrom", this@loadShippingData.sfrom)

        // 이미 선택된 배송지ID 전달
        shippingIdExtra?.let { putExtra("shipping_id", it) }

    }, requestCode).apply {
        // Any other result code, such as a cancel, ends up here.
        if (this.resultCode != resultCode) {
            val currentShippingId = shippingId
            // An empty id or no default address skips to the error log below.
            if (currentShippingId != ShippingId.Empty) {
                if (ShippingRepository.getDefaultShipping() != null) {
                    // 보존된 배송지 ID 가 아직 존재하는지 확인
                    if (ShippingRepository.checkShippingExist(currentShippingId)) {
                        return
                    }
                    // 선택 배송지가 없어졌으면 배송지를 다시 불러온 뒤 기본 배송지로 변경
                    ShippingRepository.reloadShippings(ShippingId.Empty, Throwable("SHIPPING_RELOAD_SHIPPINGS"))
                    this@loadShippingData.applyDefaultShipping(onFinish)
                    return
                }
            }
            Logger.e("shippingId is empty because of $currentShippingId")
            ActivityLogger.stop()
            return
        }

        ActivityLogger.start(activity)

        // 변경된 배송지 ID 확인
        val targetShippingId = ShippingId(this.data?.getIntExtra(resultKey, -1) ?: -1)
        // 유효하지 않은 배송지 ID 면 종료
        if (targetShippingId.asInt < 0) {
            return
        }

        // 최초 추가된 배송지면 배송지 목록 다시 불러오기
        val isInitialAdd = this.data?.getBooleanExtra("shipping_is_initial_add", false) ?: false
        if (isInitialAdd) {
            // Reloads before finishShipping so getShipping can see the newly added address.
            ShippingRepository.reloadShippings(ShippingId.Empty)
        }

        // 변경된 상태에 맞는 배송지 정보 데이터 설정
        this@loadShippingData.finishShipping(targetShippingId, onFinish)
    }
}

private suspend fun OrderActivity.applyDefaultShipping(onFinish: String) {
    // 기본 배송지 설정
    val shippingId = ShippingRepository.getDefaultShipping()!!.id
    finishShipping(shippingId, onFinish)
}

private suspend fun OrderActivity.finishShipping(shippingId: ShippingId, onFinish: String) {
    // Stores the id first because the lookup on the next line reads it back from the field.
    this@finishShipping.shippingId = shippingId
    this@finishShipping.shipping = ShippingRepository.getShipping(this@finishShipping.shippingId)

    // 배송메모 상태 초기화
    this@finishShipping.shippingMemoState = OrderActivity.ShippingMemoState.DEFAULT

    // The refresh gets onFinish passed through unchanged.
    this@finishShipping.refreshOrder(onFinish, true)

    ActivityLogger.stop()
}
