// Stand-in for the Kakao SDK (com.kakao.sdk:v2-auth is not served by Maven Central).
package com.kakao.sdk.auth.model

/**
 * The real token also carries expiry times, scopes and an ID token.
 */
data class OAuthToken(val accessToken: String, val refreshToken: String)
