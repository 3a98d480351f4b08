package common

/** Reading what a failure was caused by, as [ErrorClassifier] tells the failures apart. */
object ExceptionUtil {

    /** True when [t] or one of its causes is of a kind in [types]. */
    @JvmStatic
    fun isCausedBy(t: Throwable, types: List<String>): Boolean = ErrorClassifier.matches(t, types)

    /**
     * What creating a WebView throws on devices whose system WebView is missing, updating or
     * broken.
     */
    @JvmStatic
    fun webViewExceptions(): List<String> = ErrorClassifier.webViewErrors()
}
