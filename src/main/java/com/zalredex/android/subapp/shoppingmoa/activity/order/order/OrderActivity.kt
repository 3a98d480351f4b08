package com.zalredex.android.subapp.shoppingmoa.activity.order.order

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.point.PointRepository
import kotlinx.coroutines.launch
import databinding.OrderPaymentMethodInfoBinding
import util.StatSender

class OrderActivity {

    // ── Stat Functions ───────────────────────────────────────────────────────

    private suspend fun sendOrderBackClick() {
        StatSender.send(StatUrls.orderBackClick)
    }

    private suspend fun sendOrderMoapayAddClick(type: String) {
        StatSender.send(
            StatUrls.orderMoapayAddClick,
            mapOf("type" to type)
        )
    }

    /**
     * 인증 팝업 표시 로깅
     */
    private suspend fun sendFailAuthPopupView() {
        StatSender.send(
            StatUrls.failAuthPopupView,
            mapOf("from" to "order")
        )
    }

    /**
     * 포인트 잔액 로딩 후 바인드
     */
    private suspend fun refreshPointBalance() {
        val data = PointRepository.getAvailablePoint()
        // A null result leaves the point layout hidden or unchanged and the used point untouched.
        data?.let {
            val point = it.available
            // 잔액이 있어도 포인트 입력값과 사용 포인트를 0으로 초기화
            setPointLayoutVisible()
            binding.orderActivityPaymentPointLayout.pointAmount.setText("0", TextView.BufferType.NORMAL)
            setUsedPoint(0)
        }
    }

    // ── Inner classes ────────────────────────────────────────────────────────

    /**
     * 결제수단 탭 ViewPager 페이지 변경 리스너
     * - 스와이프 시 탭 선택 동기화
     */
    inner class PageChangeListener(
        private val binding: OrderPaymentMethodInfoBinding
    ) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            // 스와이프 시 탭 선택 상태 동기화
            binding.methodTabs.setSelectedPosition(position)
            // Called after the tab is updated, so the tab already shows the new page when
            // onPageChanged runs.
            onPageChanged(position)
        }
    }

    // =========================================================================
    //  Init
    // =========================================================================

    private fun launchOrderInit() {
        // These steps run in order in one coroutine, so loading starts only after the order fetch
        // returns. If any step throws, the rest are skipped and the error goes to the handler
        // tagged "ORDER_INIT".
        activityScope.launch(exceptionHandler("ORDER_INIT")) {
            fetchOrder("ORDER_INIT")
            loadOrderInit("ORDER_INIT")
            finishOrderInit()
        }
    }

    private fun launchOrderInitLoad() {
        // Runs only the load step, with no fetch before it and no finish after it, and is launched
        // without the ORDER_INIT error handler.
        activityScope.launch {
            loadOrderInit("ORDER_INIT")
        }
    }
}
