/*
 * Builds coroutine scopes and runs blocks while ErrorReporter knows which logic is active. Each
 * scope gets its own SupervisorJob, so one failed child leaves its siblings running, and nothing
 * here cancels it: the caller owns the scope and must cancel it when done. withTracedContext pairs
 * begin and end around a block, and launchCatching combines a launch with that pairing.
 */
package coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import report.ErrorReporter
import kotlin.coroutines.CoroutineContext

/**
 * Scopes for work that is not tied to one screen (stats, background reloads). They run on the main
 * thread; a failure is reported under [create]'s message and does not cancel the scope's other jobs.
 */
object CoroutineScopeFactory {
    /**
     * An empty message reports the failure itself; any other message wraps the failure through
     * ErrorReporter.buildReport.
     */
    @JvmStatic
    @JvmOverloads
    fun create(message: String = ""): CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, t ->
            ErrorReporter.report(if (message.isEmpty()) t else ErrorReporter.buildReport(message, t))
        }
    )

    /** A scope on [dispatcher]; its jobs' failures go to the handler they are launched with. */
    @JvmStatic
    fun create(dispatcher: CoroutineDispatcher): CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)

    /** [withTracedContext]: [block] on [context], inside the logic named by [trace]. */
    @JvmStatic
    suspend fun <T> execute(context: CoroutineContext, trace: Throwable?, block: suspend CoroutineScope.() -> T): T =
        withTracedContext(context, trace, block)
}

/** [CoroutineScopeFactory.create] under the name Rx bridges call it by. */
fun create(name: String = ""): CoroutineScope = CoroutineScopeFactory.create(name)

/**
 * [withContext] inside the logic named by [trace] (its message): the logic is marked running in
 * ErrorReporter for the time of [block].
 */
suspend fun <T> withTracedContext(
    context: CoroutineContext,
    trace: Throwable?,
    block: suspend CoroutineScope.() -> T
): T {
    // begin runs before the switch of context, so the mark also covers the time spent waiting for
    // the dispatcher.
    ErrorReporter.begin(trace)
    try {
        return withContext(context, block)
    } finally {
        // In finally, so the mark ends also when block throws or the coroutine is cancelled.
        ErrorReporter.end(trace)
    }
}

/** Launches [block] with [handler] (which gets its failure) inside the logic named by [throwable]. */
fun CoroutineScope.launchCatching(
    handler: CoroutineContext,
    throwable: Throwable,
    block: suspend () -> Unit
): Job = launch(handler) { withTracedContext(coroutineContext, throwable) { block() } }
