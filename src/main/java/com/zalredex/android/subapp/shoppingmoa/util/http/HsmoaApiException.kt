/*
 * Base IOException for failed server responses, which subclasses build through one of two kinds of
 * Response constructor. The two-argument one copies the body text into the message and takes
 * statusCode from the response. The code-taking ones set statusCode from their argument and parse
 * the JSON body into title, description and extra. Every Response constructor closes the body
 * before returning.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

import java.io.IOException
import com.zalredex.android.subapp.shoppingmoa.util.json.asString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import util.Logger
import com.zalredex.android.subapp.shoppingmoa.util.http.readJsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.readJsonBodyFromResponse
import okhttp3.Response
import okhttp3.internal.closeQuietly

/**
 * 서버 응답이 정상적이지 않을때 사용하는 예외 클래스
 * */
open class HsmoaApiException: IOException {
    /**
     * Null when built from a plain message, otherwise either the HTTP response code or the
     * explicit code argument.
     */
    var statusCode: Int? = null

    /**
     * title, description and extra are filled only by the code-taking constructors from the
     * matching JSON keys, and stay null otherwise.
     */
    var title: String? = null
    var description: String? = null
    var extra: JsonObject? = null

    /**
     * Message-only constructors leave statusCode and all parsed fields null.
     */
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)

    /**
     * body.string() consumes the body while the message is built, so it cannot be read again, and
     * statusCode is response.code rather than a caller value.
     */
    constructor(response: Response, message: String = ""): super(
        "API 오류: $message\n" + "${response.body?.string()}\n" + "${response.request}\n" + "${response}") {
        statusCode = response.code
        response.body?.let { body -> body.closeQuietly() }
    }
    /**
     * The message shows the ResponseBody object rather than its text, which leaves the body unread
     * for the JSON parse below, and statusCode is the argument even when response is null.
     */
    constructor(response: Response?, message: String = "", code: Int): super(
        "$code API 오류: $message"+"\n" + "${response?.body}\n" + "${response?.request}\n" + "${response}") {
        statusCode = code
        var isBodyEmpty = false
        try {
            val jsonBody = response?.readJsonBodyFromResponse()
            // A null response gives a null jsonBody, and both null and an empty object fall to the
            // else branch, which only logs.
            if(jsonBody.isNullOrEmpty().not()) {
                title = jsonBody?.get("title")?.asString
                description = jsonBody?.get("description")?.asString
                extra = jsonBody?.get("extra")?.jsonObject
                Logger.log("title : $title | description : $description | extra : $extra")
            } else {
                Logger.log(jsonBody.toString())
            }
        } catch(e: Throwable) {
            // Any parse failure is swallowed: a declared length of 0 is logged as an empty body,
            // while any other length, including unknown (-1), is logged as a parse error.
            isBodyEmpty = (if (response != null && response.body?.contentLength()?:0 == 0L) true else false)
            if(isBodyEmpty) Logger.log("response jsonBody 가 비어있음")
            else Logger.log("response jsonBody 파싱 에러")
        }
        // Closing after the parse attempt releases the body whether parsing succeeded or threw.
        response?.body?.let { body -> body.closeQuietly() }
    }

    /**
     * Works like the code-taking constructor but keeps cause and parses with readJsonBody,
     * checking only for null, so an empty object still goes through the field reads.
     */
    constructor(response: Response?, message: String = "", cause: Throwable, code: Int): super(
        "$code API 오류: ${message}\n" + "${response?.body}\n" + "${response?.request}\n" + "${response}", cause) {
        statusCode = code
        try {
            val jsonBody = response?.readJsonBody()
            if(jsonBody != null) {
                title = jsonBody["title"]?.asString
                description = jsonBody["description"]?.asString
                extra = jsonBody["extra"]?.jsonObject
                Logger.log("title : $title | description : $description | extra : $extra")
            }
        } catch(e: Throwable) {
            if (response != null && response.body?.contentLength() == 0L) Logger.log("response jsonBody 가 비어있음")
            else Logger.log("response jsonBody 파싱 에러")
        }
        response?.body?.let { body -> body.closeQuietly() }
    }
}
