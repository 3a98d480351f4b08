/*
 * Holds one flag that callers set and test; @Volatile makes a write on one thread visible to reads
 * on others.
 */
package util

/**
 * Whether a web page's commerce call (opening the cart) is under way: a second tap is ignored
 * until the page's screen is back or a call failed.
 */
object SessionManager {
    @Volatile
    private var busy = false

    fun setFlag(value: Boolean) {
        busy = value
    }

    fun isBusy(): Boolean = busy
}
