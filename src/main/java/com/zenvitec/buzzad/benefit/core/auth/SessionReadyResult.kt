/*
 * Outcome of getting a session ready: a token, the error, or logged out.
 */
package com.zenvitec.buzzad.benefit.core.auth

sealed class SessionReadyResult {
    data class Success(val authToken: String) : SessionReadyResult()
    data class Failure(val throwable: Throwable) : SessionReadyResult()
    object LoggedOut : SessionReadyResult()
}
