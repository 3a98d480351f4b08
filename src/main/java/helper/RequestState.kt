/*
 * A process-wide flag that OrderSender sets around its request.
 */
package helper

/**
 * Whether an order request (cart validation before the order form) is in flight. While it is, the
 * cart's other requests are refused (AvailabilityChecker), so an order and a cart change never cross.
 */
object RequestState {
    /**
     * Volatile, so readers on other threads see the latest write.
     */
    @Volatile
    var isActive: Boolean = false
        private set

    @JvmStatic
    fun setActive(active: Boolean) {
        isActive = active
    }
}
