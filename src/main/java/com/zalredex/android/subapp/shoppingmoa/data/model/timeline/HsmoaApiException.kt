/*
 * Exception whose message is the given text followed by a labelled raw data snapshot, optionally
 * keeping a cause.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline

class HsmoaApiException : Exception {

    constructor(message: String, rawData: String)
            : super("$message\n문제 있는 데이터 (원본 스냅샷):\n$rawData")

    constructor(message: String, rawData: String, cause: Throwable)
            : super("$message\n문제 있는 데이터 (원본 스냅샷):\n$rawData", cause)

}
