package text

import java.net.URLDecoder

/** The text of a URL part with its %-escapes (and '+') decoded as UTF-8; null stays null, bad escapes give null. */
fun String?.decode(): String? = this?.let { runCatching { URLDecoder.decode(it, "UTF-8") }.getOrNull() }
