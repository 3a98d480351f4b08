/*
 * Every level goes through write, which prints to Logcat and then appends the same text to a
 * bounded deque of the newest lines. recentLog reads that deque under the same lock, so lines
 * written from several threads stay whole and in order.
 */
package util

import android.util.Log

/**
 * The app's log: every line goes to Logcat under [tag] and into a short in-memory buffer of the
 * most recent lines ([recentLog]), the text a developer screen can show or share.
 */
object Logger {
    @JvmField
    var tag = "shoppingmoa"

    /**
     * Once 200 lines are held, each new line pushes out the oldest one.
     */
    private const val RECENT_MAX = 200
    private val recent = ArrayDeque<String>()

    @JvmStatic
    @JvmOverloads
    fun log(message: String, t: Throwable? = null) = write(Log.DEBUG, message, t)

    @JvmStatic
    @JvmOverloads
    fun i(message: String, t: Throwable? = null) = write(Log.INFO, message, t)

    @JvmStatic
    @JvmOverloads
    fun w(message: String, t: Throwable? = null) = write(Log.WARN, message, t)

    @JvmStatic
    @JvmOverloads
    fun e(message: String, t: Throwable? = null) = write(Log.ERROR, message, t)

    /** The buffered lines, oldest first, and how many there are. */
    @JvmStatic
    fun recentLog(): Pair<String, Int> = synchronized(recent) { recent.joinToString("\n") to recent.size }

    private fun write(priority: Int, message: String, t: Throwable?) {
        // A stack trace joins its message after a newline, so the buffer keeps both as one entry.
        val text = if (t == null) message else message + "\n" + Log.getStackTraceString(t)
        Log.println(priority, tag, text)
        synchronized(recent) {
            if (recent.size == RECENT_MAX) recent.removeFirst()
            recent.addLast(text)
        }
    }
}
