/*
 * The map of running tags is what [report] attaches to each error, so a tag must be ended to stop
 * appearing in later errors.
 */
package report

import util.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * Error reporting without a crash service: the app names each piece of work ("logic") with a tag,
 * usually the message of a `Throwable("LOGIC_NAME")` handed down to the API calls. [begin] and [end]
 * mark a logic as running; [report] records a failure (or a breadcrumb message) in the app log,
 * tagged with the logics running at that moment and the user id set by [setUserId].
 */
object ErrorReporter {
    /**
     * Maps each tag to its start time in ms. It is a ConcurrentHashMap, so begin, end and report
     * may run on different threads.
     */
    private val running = ConcurrentHashMap<String, Long>()
    private var userId = ""

    @JvmStatic
    fun begin(tag: Throwable?) = begin(tag?.message ?: "")

    @JvmStatic
    fun begin(tag: String) {
        running[tag] = System.currentTimeMillis()
        Logger.log("[begin] $tag")
    }

    @JvmStatic
    fun end(tag: Throwable?) = end(tag?.message ?: "")

    @JvmStatic
    fun end(tag: String) {
        // An end without a matching begin logs nothing, and a second begin of the same tag
        // restarts its clock.
        val started = running.remove(tag) ?: return
        Logger.log("[end] $tag ${System.currentTimeMillis() - started}ms")
    }

    @JvmStatic
    fun report(t: Throwable?) {
        if (t == null) return
        Logger.e("[error] user=$userId running=${running.keys} ${t.message ?: ""}", t)
    }

    @JvmStatic
    fun report(message: String) = Logger.log("[report] $message")

    /** An exception naming the logic [tag] in which [cause] happened, for [report]. */
    @JvmStatic
    fun buildReport(tag: String, cause: Throwable): Throwable = Exception("$tag: ${cause.message ?: cause.javaClass.simpleName}", cause)

    @JvmStatic
    fun setUserId(id: String) {
        userId = id
    }
}
