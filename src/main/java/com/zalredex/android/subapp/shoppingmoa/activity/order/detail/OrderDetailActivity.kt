package com.zalredex.android.subapp.shoppingmoa.activity.order.detail

import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderRepository
import logging.ActivityLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.StatSender
import coroutine.CoroutineScopeFactory

class OrderDetailActivity {
    // Reports the close click of the delete dialog.
    object DeleteDialogCloseAction : () -> Unit {
        override fun invoke() {
            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.deleteOrderDetailPopupCloseClick) }
        }
    }

    // Deletes the order after the confirm click, marks it deleted and closes the screen.
    class DeleteOrderTask(
        private val activity: OrderDetailActivity,
        private val orderId: Int
    ) {
        suspend operator fun invoke() {
            ActivityLogger.start(activity.activity)
            // Launched in its own scope so deleteOrder does not wait for the stat to be sent.
            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.deleteOrderDetailPopupConfirmClick) }
            // If deleteOrder throws, nothing below runs: end is skipped, the order is not flagged
            // deleted and the screen stays open.
            OrderRepository.deleteOrder(orderId)
            ActivityLogger.stop()

            // Flag is set before finish, so it is in place when the screen closes.
            activity.setOrderDeleted(true)

            activity.finish()
        }
    }

    class DismissDialogAction(private val activity: OrderDetailActivity) : () -> Unit {
        override fun invoke() {
            // Every dismiss path reloads with the same argument, so these actions behave
            // identically.
            activity.loadOrderDetail(false)
        }
    }

    class DismissDialogOnCancelAction(private val activity: OrderDetailActivity) : () -> Unit {
        override fun invoke() {
            activity.loadOrderDetail(false)
        }
    }

    class DismissDialogOnDismissAction(private val activity: OrderDetailActivity) : () -> Unit {
        override fun invoke() {
            activity.loadOrderDetail(false)
        }
    }

    class DismissDialogOnBackAction(private val activity: OrderDetailActivity) : () -> Unit {
        override fun invoke() {
            activity.loadOrderDetail(false)
        }
    }

    class DismissDialogOnTouchAction(private val activity: OrderDetailActivity) : () -> Unit {
        override fun invoke() {
            activity.loadOrderDetail(false)
        }
    }

    class CloseActivityAction(private val activity: OrderDetailActivity) : () -> Unit {
        override fun invoke() {
            activity.finish()
        }
    }

    class CloseActivityOnCancelAction(private val activity: OrderDetailActivity) : () -> Unit {
        override fun invoke() {
            activity.finish()
        }
    }

    class DismissDialogOnConfirmAction(private val activity: OrderDetailActivity) : () -> Unit {
        override fun invoke() {
            activity.loadOrderDetail(false)
        }
    }

    // Closes the screen after a short pause.
    class FinishDelayedTask(private val activity: OrderDetailActivity) {
        suspend operator fun invoke() {
            // 1500 ms is 1.5 s; if the coroutine is cancelled during the delay, finish is never
            // called.
            delay(1500L)
            activity.finish()
        }
    }

    class BackPressStat {
        suspend operator fun invoke() {
            // Suspends until sent, unlike the launched stats above.
            StatSender.send(StatUrls.orderDetailBackClick)
        }
    }
}
