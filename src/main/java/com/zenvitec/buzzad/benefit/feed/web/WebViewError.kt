/*
 * Lists the web view failure kinds, each with a numeric code, and maps a code or a name back to
 * its constant. Any code or name that has no match resolves to UNKNOWN.
 */
package com.zenvitec.buzzad.benefit.feed.web

enum class WebViewError(val errorCode: Int) {
    INVALID_URL(1000),
    RENDER_PROCESS_CRASH(2000),
    RENDER_PROCESS_KILLED_BY_SYSTEM(2001),
    RENDER_PROCESS_GONE(2002),
    UNKNOWN(-1);

    companion object {
        private val errorCodeMap: Map<Int, WebViewError> by lazy {
            values().associateBy(WebViewError::errorCode)
        }

        private val errorNameMap: Map<String, WebViewError> by lazy {
            values().associateBy(WebViewError::name)
        }

        fun fromErrorCode(errorCode: Int): WebViewError {
            return errorCodeMap[errorCode] ?: UNKNOWN
        }

        fun fromErrorName(errorName: String): WebViewError {
            // Names are upper-cased before the lookup, so "invalid_url" resolves to INVALID_URL.
            // An unlisted name such as "timeout" yields UNKNOWN.
            return errorNameMap[errorName.uppercase()] ?: UNKNOWN
        }
    }
}
