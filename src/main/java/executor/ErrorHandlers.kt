/*
 * Builds Glide executors whose uncaught throwables from tasks go to the given listener instead of
 * Glide's default strategy.
 */
package executor

import com.bumptech.glide.load.engine.executor.GlideExecutor

/**
 * Glide's background executors with a handler for what their tasks throw.
 */
object ErrorHandlers {

    fun interface Listener {
        fun onError(t: Throwable)
    }

    fun executor(listener: Listener): GlideExecutor =
        GlideExecutor.newDiskCacheBuilder().setUncaughtThrowableStrategy { listener.onError(it) }.build()

    /**
     * The same, for the animation pool.
     */
    fun animationExecutor(listener: Listener): GlideExecutor =
        GlideExecutor.newAnimationBuilder().setUncaughtThrowableStrategy { listener.onError(it) }.build()
}
