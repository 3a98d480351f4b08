/*
 * Calls the commerce auth endpoints synchronously to validate an access token or to obtain new
 * tokens from a refresh token. Each method builds a POST whose JSON body embeds the token and
 * strips the User-Token header. It then runs the request on the COMMERCE client and maps status
 * codes 400, 401, 403 and 500 to specific exceptions. Any other non-2xx code raises the generic
 * HsmoaApiException. The two refresh methods decode the body into a TokenResponse, while
 * checkAccessToken only reports success.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.AccessTokenExpiredException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenUserApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.InternalServerErrorException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.RefreshTokenExpiredException

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter

import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.createRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.readBody

object TokenApi {
  @Throws(HsmoaApiException::class)
  fun checkAccessToken(accessToken: ZalredexAccessToken): Boolean {
    // The token enters the JSON through its toString, which returns the raw string; removing
    // User-Token afterwards keeps that header off the request whatever createRequest set.
    val request = createRequest(
      method = HttpMethod.POST,
      url = ApiUrls.authenticator,
      body = jsonBody(
        """
        {
            "access_token": "$accessToken"
        }
        """
      ),
    ).newBuilder()
      .removeHeader("User-Token")
      .build()
    ApiClientProvider.client(ServiceType.COMMERCE).newCall(request).execute().let { response ->
      when (response.code) {
        400 -> throw BadRequestException(response, "잘못된 요청")
        401 -> throw AccessTokenExpiredException(response, "토큰 만료")
        403 -> throw ForbiddenException(response)
        500 -> throw InternalServerErrorException(response)
      }
      // Any other code outside 2xx, for example 404 or 502, falls through to the generic
      // HsmoaApiException.
      if (!response.isSuccessful) {
        throw HsmoaApiException(response)
      }
      // The body isn't needed, so the response is closed before returning; the method never
      // returns false, because every failure surfaces as an exception.
      response.close()
      return true
    }
  }

  @Throws(HsmoaApiException::class)
  fun refreshAccessToken(refreshToken: ZalredexRefreshToken): TokenResponse {
    val request = createRequest(
      method = HttpMethod.POST,
      url = ApiUrls.refreshAccessToken,
      body = jsonBody(
        """
        {
            "refresh_token": "$refreshToken"
        }
        """
      ),
    ).newBuilder()
      .removeHeader("User-Token")
      .build()
    ApiClientProvider.client(ServiceType.COMMERCE).newCall(request).execute().let { response ->
      when (response.code) {
        400 -> throw BadRequestException(response, "잘못된 요청")
        401 -> throw RefreshTokenExpiredException(response, "RefreshToken 만료")
        403 -> throw ForbiddenUserApiException(response)
        500 -> throw InternalServerErrorException(response)
      }
      if (!response.isSuccessful) {
        throw HsmoaApiException(response)
      }
      // readBody supplies the text that JsonConverter.decode parses into the new tokens.
      return JsonConverter.decode(TokenResponse.serializer(), response.readBody())
    }
  }

  /**
   * Same request shape and status mapping as refreshAccessToken; only the endpoint,
   * ApiUrls.refreshRefreshToken, differs.
   */
  @Throws(HsmoaApiException::class)
  fun refreshRefreshToken(refreshToken: ZalredexRefreshToken): TokenResponse {
    val request = createRequest(
      method = HttpMethod.POST,
      url = ApiUrls.refreshRefreshToken,
      body = jsonBody(
        """
        {
            "refresh_token": "$refreshToken"
        }
        """
      ),
    ).newBuilder()
      .removeHeader("User-Token")
      .build()
    ApiClientProvider.client(ServiceType.COMMERCE).newCall(request).execute().let { response ->
      when (response.code) {
        400 -> throw BadRequestException(response, "잘못된 요청")
        401 -> throw RefreshTokenExpiredException(response, "RefreshToken 만료")
        403 -> throw ForbiddenUserApiException(response)
        500 -> throw InternalServerErrorException(response)
      }
      if (!response.isSuccessful) {
        throw HsmoaApiException(response)
      }
      return JsonConverter.decode(TokenResponse.serializer(), response.readBody())
    }
  }
}
