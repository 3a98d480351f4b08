package common

/**
 * Tells the failures of the system's WebView (missing, being updated, failing to load its
 * library) from other errors: a screen that hits one cannot show its page and says so.
 */
object ErrorClassifier {

    /** True when [throwable] or one of its causes is of a kind in [types] (matched on the class name and the message). */
    @JvmStatic
    fun matches(throwable: Throwable, types: List<String>): Boolean =
        generateSequence(throwable) { it.cause }.take(10).any { t ->
            types.any { type -> t.javaClass.name.contains(type) || t.message.orEmpty().contains(type) }
        }

    /** The failures of a missing or broken system WebView. */
    @JvmStatic
    fun webViewErrors(): List<String> = listOf(
        "MissingWebViewPackageException",
        "WebViewFactory",
        "com.google.android.webview",
        "com.android.webview",
        "libwebviewchromium",
    )
}
