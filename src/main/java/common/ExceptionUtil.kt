package common

import android.content.pm.PackageManager
import android.content.res.Resources
import android.util.AndroidRuntimeException

/** Reading what a failure was caused by. */
object ExceptionUtil {

    /** True when [t] or one of its causes is one of [types]. */
    @JvmStatic
    fun isCausedBy(t: Throwable, types: List<Class<out Throwable>>): Boolean =
        generateSequence(t) { it.cause }.any { cause -> types.any { it.isInstance(cause) } }

    /**
     * What creating a WebView throws on devices whose system WebView is missing, updating or
     * broken.
     */
    @JvmStatic
    fun webViewExceptions(): List<Class<out Throwable>> = listOf(
        AndroidRuntimeException::class.java,
        PackageManager.NameNotFoundException::class.java,
        Resources.NotFoundException::class.java,
        UnsatisfiedLinkError::class.java,
    )
}
