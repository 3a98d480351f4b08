/*
 * Wraps the account, signup, login and SMS endpoints as suspend functions on a stateless
 * singleton. Each function builds one request from a method, an ApiUrls entry and an optional form
 * or JSON body. It may then adjust headers, executes the request against a ServiceType and maps
 * the response through processResult or processResultAsJsonObject into an Account, UserAuth,
 * OldUser, Boolean or Unit. Every function that takes a throwable runs through
 * CoroutineScopeFactory.execute on IO and passes that throwable along; the rest switch to IO with
 * withContext. The signup, Kakao update and social-login calls share one mapping: use the
 * response's token if present, otherwise treat the body as a saved token for a non-member.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserAuth
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import device.DeviceIdProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod.GET
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod.PUT
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType

import java.net.URL

import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

import okhttp3.FormBody

/**
 * Holds no fields, so calls share no state here, and each function sends a single request.
 */
object AccountApi {


    /**
     * Authenticates with the access token's Authorization header against the commerce service,
     * then turns the JSON object body into an Account through Arguments.from.
     */
    suspend fun getInfoV2(
        token: ZalredexAccessToken,
        throwable: Throwable? = null
    ): Account = CoroutineScopeFactory.execute(IO, throwable) {
        request(GET, ApiUrls.getInfoV2)
            .headers { header("Authorization", token.toAuthorizationHeader()) }
            .execute(ServiceType.COMMERCE)
            .processResultAsJsonObject {
                Account(Arguments.from(it))
            }
    }
    /**
     * Same flow as getInfoV2, but it reads the detail URL.
     */
    internal suspend fun getInfoV2Detail(
        token: ZalredexAccessToken,
        throwable: Throwable? = null
    ): Account = CoroutineScopeFactory.execute(IO, throwable) {
        request(GET, ApiUrls.getInfoV2Detail)
            .headers { header("Authorization", token.toAuthorizationHeader()) }
            .execute(ServiceType.COMMERCE)
            .processResultAsJsonObject { Account(Arguments.from(it)) }
    }
    suspend fun signup(
        token: ZalredexAccessToken,
        name: String,
        phoneNumber: String,
        microCode: String? = null,
        gender: Gender? = null,
        birthDay: BirthDay? = null,
        isPayprotectedAguUser: Boolean = false,
        isPayprotectedUser: Boolean = false,
        isFamSaleUser: Boolean = false,
        throwable: Throwable? = null
    ): UserAuth = CoroutineScopeFactory.execute(IO, throwable) {
        // Numbers already starting with 01 are kept; anything else gets 010 prepended, so
        // "12345678" becomes "01012345678".
        val requestedPhoneNumber = if (phoneNumber.startsWith("01")) phoneNumber else "010$phoneNumber"
        // The lambda is applied later by postForm. guest is always "false", and each flag is sent
        // as "true" only when set, so a false flag leaves its field out rather than sending
        // "false".
        val postFormBuilder: FormBody.Builder.() -> Unit = {
            add("guest", "false")
            add("name", name)
            add("phone", requestedPhoneNumber)
            if (isPayprotectedAguUser) {
                add("payprotectedAguUser", "true")
            }
            if (isPayprotectedUser) {
                add("payprotectedUser", "true")
            }
            if (isFamSaleUser) {
                add("famSaleUser", "true")
            }
        }
        request(POST, ApiUrls.signup, postForm(postFormBuilder))
            .headers { header("Authorization", token.toAuthorizationHeader()) }
            .execute(ServiceType.COMMERCE)
            .processResult {
                // If the response carries ResponseKeys.token, that string is parsed by
                // UserTokenStringHandler. Otherwise the body is read as a JSON object and wrapped
                // as a saved token with UserId.NonMember.
                it.getOrNull(ResponseKeys.token)
                    ?.let {
                        UserAuth(UserTokenStringHandler().fromString(it))
                    } ?: processResultAsJsonObject {
                    UserAuth(UserToken.Saved(it), UserId.NonMember)
                }
            }
    }
    /**
     * The caller picks the HTTP verb, so one body layout serves more than one method on the
     * third-party signup URL. The result is always wrapped in KakaoResultResponse.
     */
    internal suspend fun updateKakaoInfo(
        method: HttpMethod,
        token: ZalredexAccessToken,
        signedCi: String,
        signedDi: String,
        deviceId: String = DeviceIdProvider.id(),
        socialMediaSignedDi: String = "kakao",
        phoneNumber: String? = null,
        gender: Gender? = null,
        birthDay: BirthDay? = null,
        isPayprotectedAguUser: Boolean = false,
        isPayprotectedUser: Boolean = false,
        isFamSaleUser: Boolean = false,
        isKakaoUser: Boolean = false,
        terms: String? = null,
        nonSocialMediaId: JsonObject? = null,
        profileImageUrl: URL? = null,
        throwable: Throwable?
    ) = CoroutineScopeFactory.execute<KakaoResultResponse>(IO, throwable) {
        // A null phoneNumber stays null so no phone field is sent; otherwise the same 01/010 rule
        // as signup applies.
        val requestedPhoneNumber = phoneNumber
            ?.let { if (phoneNumber.startsWith("01")) phoneNumber else "010$phoneNumber" }

        // Only signedCi, signedDi, deviceId, socialMediaSignedDi and guest are always present. The
        // remaining fields are added only when non-null or true, and nonSocialMediaId is sent as
        // its JSON text.
        val requestBuilder: FormBody.Builder.() -> Unit = {
            add("signedCi", signedCi)
            add("signedDi", signedDi)
            add("deviceId", deviceId)
            add("socialMediaSignedDi", socialMediaSignedDi)

            add("guest", "false")
            requestedPhoneNumber?.let { add("phone", requestedPhoneNumber) }

            if (isPayprotectedAguUser) add("payprotectedAguUser", "true")
            if (isPayprotectedUser) add("payprotectedUser", "true")
            if (isFamSaleUser) add("famSaleUser", "true")
            if (isKakaoUser) add("kakao_user", "true")

            terms?.let { add("terms", it) }
            nonSocialMediaId?.let { add("nonSocialMediaSignedId", it.toString()) }
        }
        request(method, ApiUrls.thirdPartySignup)
            .headers {
                // Any User-Token header is dropped before the access token is set as
                // Authorization.
                remove("User-Token")
                header("Authorization", token.toAuthorizationHeader())
            }
            .run { if (profileImageUrl == null) postForm(requestBuilder) else this }
            .run { if (profileImageUrl == null) this else multipartPostForm(requestBuilder) }
            .execute(ServiceType.COMMERCE)
            .processResult {
                // Same token-or-non-member fallback as signup, wrapped in KakaoResultResponse.
                KakaoResultResponse(
                    it.getOrNull(ResponseKeys.token)
                        ?.let {
                            UserAuth(UserTokenStringHandler().fromString(it))
                        } ?: processResultAsJsonObject {
                        UserAuth(UserToken.Saved(it), UserId.NonMember)
                    }
                )
            }
    }
    /**
     * Interpolating a JsonPrimitive of a string writes it as a quoted, escaped JSON string
     * literal, so the email and code cannot break the JSON. The result is whether the response was
     * successful.
     */
    internal suspend fun validateEmail(
        email: String,
        verifyToken: String,
        throwable: Throwable?
    ): Boolean = CoroutineScopeFactory.execute(IO, throwable) {
        request(POST, ApiUrls.validateEmail, jsonBody("""
        {
            "email": ${JsonPrimitive(email)},
            "code": ${JsonPrimitive(verifyToken)}
        }
        """))
            .execute(ServiceType.DEFAULT)
            .processResult { it.isSuccessful }
    }
    /**
     * Sends the name to the signUpTel URL on the static service; nothing from the response is
     * returned.
     */
    suspend fun saveName(
        name: String,
        throwable: Throwable? = null
    ) = CoroutineScopeFactory.execute<Unit>(IO, throwable) {
        request(POST, ApiUrls.signUpTel, jsonBody("""
        {
            "name": ${JsonPrimitive(name)}
        }
        """))
            .headers {
                remove("User-Token")
                // Unlike the access-token calls, this bearer value comes from getUserToken() at
                // call time.
                header("Authorization", "Bearer ${getUserToken()}")
            }
            .execute(ServiceType.STATIC)
    }
    /**
     * The phone is reduced by allDigits and then loses a leading "010". If allDigits gives
     * "01012345678", the body carries "12345678".
     */
    suspend fun postSmsVerify(
        name: String,
        phoneNumber: String,
        throwable: Throwable? = null
    ) = CoroutineScopeFactory.execute<Unit>(IO, throwable) {
        request(POST, ApiUrls.verifySms, jsonBody("""
        {
            "name": ${JsonPrimitive(name)},
            "phone": ${JsonPrimitive(phoneNumber.allDigits.removePrefix("010"))}
        }
        """))
            .headers {
                remove("User-Token")
                header("Authorization", "Bearer ${getUserToken()}")
            }
            .execute(ServiceType.STATIC)
    }
    /**
     * Hits the same verifySms URL as postSmsVerify, but with PUT, carrying the verification token
     * instead of name and phone.
     */
    suspend fun putSmsVerify(
        verifyToken: String,
        throwable: Throwable? = null
    ) = CoroutineScopeFactory.execute<Unit>(IO, throwable) {
        request(PUT, ApiUrls.verifySms, jsonBody("""
        {
            "phone_verify_token": ${JsonPrimitive(verifyToken)}
        }
        """))
            .headers {
                remove("User-Token")
                header("Authorization", "Bearer ${getUserToken()}")
            }
            .execute(ServiceType.STATIC)
    }

    /**
     * The Int is appended after "010", so 12345678 is sent as "01012345678". User id and token
     * travel in the form body, not in headers.
     */
    internal suspend fun editPhoneNumber(
        userId: OldAccountId,
        userToken: UserToken,
        phoneNumber: Int
    ): Unit = withContext(IO) {
        request(PUT, ApiUrls.phoneNumber, postForm {
            add("user_id", userId.userIdAsString)
            add("user_token", userToken.toString())
            add("phone", "010$phoneNumber")
        })
            .execute(ServiceType.DEFAULT)
            .processResult()
    }
    /**
     * Sends the old account's id and token with a fixed new_type value, and parses the response
     * with UserJson into an OldUser.
     */
    internal suspend fun makeUserTypeSigned(
        userId: OldAccountId,
        userToken: UserToken
    ): OldUser = withContext(IO) {
        request(PUT, ApiUrls.makeUserTypeSigned, postForm {
            add("user_id", userId.userIdAsString)
            add("new_type", "2")
            add("user_token", userToken.toString())
        })
            .execute(ServiceType.DEFAULT)
            .processResult(UserJson)
    }
    /**
     * The version token's string form goes in the Url-Version header. up and pn are always sent as
     * false.
     */
    internal suspend fun login(
        email: String,
        password: String,
        version: UserToken,
        throwable: Throwable? = null
    ): UserAuth = CoroutineScopeFactory.execute(IO, throwable) {
        request(POST, ApiUrls.v2Login, jsonBody("""
        {
            "email": ${JsonPrimitive(email)},
            "password": ${JsonPrimitive(password)},
            "up": false,
            "pn": false
        }
        """))
            .headers {
                header("Url-Version", version.toString())
            }
            .execute(ServiceType.COMMERCE)
            .processResult {
                // canRemoveCard is true only when the optional value equals "1"; if it is absent
                // or holds any other value, the result is false.
                UserAuth(
                    getString("tk"),
                    getString("key"),
                    getOptionalString("canRemoveCard") == "1"
                )
            }
    }
    /**
     * Runs on withContext rather than CoroutineScopeFactory, so no throwable is passed. The result
     * is the response's success flag.
     */
    suspend fun validatePassword(
        verifyToken: ZalredexAccessToken,
        password: String
    ): Boolean = withContext(IO) {
        request(POST, ApiUrls.validatePassword, jsonBody("""
        {
            "password": ${JsonPrimitive(password)}
        }
        """))
            .headers {
                remove("User-Token")
                header("Authorization", verifyToken.toAuthorizationHeader())
            }
            .execute(ServiceType.STATIC)
            .processResult { it.isSuccessful }
    }
    /**
     * Checks a CI and social id pair on the static service, defaulting the device id to
     * DeviceIdProvider and the social value to "kakao".
     */
    suspend fun validateThirdParty(
        verifyToken: ZalredexAccessToken,
        ci: String,
        socialId: String,
        deviceId: String = DeviceIdProvider.id(),
        socialValue: String = "kakao"
    ): Boolean = withContext(IO) {
        request(POST, ApiUrls.signUpSocial, jsonBody("""
        {
            "ci": ${JsonPrimitive(ci)},
            "social_id": ${JsonPrimitive(socialId)},
            "device_id": ${JsonPrimitive(deviceId)},
            "social_value": ${JsonPrimitive(socialValue)}
        }
        """))
            .headers {
                remove("User-Token")
                header("Authorization", verifyToken.toAuthorizationHeader())
            }
            .execute(ServiceType.STATIC)
            .processResult { it.isSuccessful }
    }
    /**
     * Sends no Authorization header. Because ci is interpolated into a string first, a null ci is
     * sent as the JSON string "null".
     */
    internal suspend fun loginWithThirdParty(
        ci: String?,
        socialId: String,
        deviceId: String = DeviceIdProvider.id(),
        socialValue: String = "kakao",
        snsAccessToken: String = ""
    ): KakaoResultResponse = withContext(IO) {
        request(POST, ApiUrls.socialLogin, jsonBody("""
        {
            "ci": ${JsonPrimitive("$ci")},
            "social_id": ${JsonPrimitive(socialId)},
            "device_id": ${JsonPrimitive(deviceId)},
            "social_value": ${JsonPrimitive(socialValue)},
            "sns_token": ${JsonPrimitive(snsAccessToken)}
        }
        """))
            .execute(ServiceType.STATIC)
            .processResult {
                KakaoResultResponse(
                    it.getOrNull(ResponseKeys.token)
                        ?.let {
                            UserAuth(UserTokenStringHandler().fromString(it))
                        } ?: processResultAsJsonObject {
                        UserAuth(UserToken.Saved(it), UserId.NonMember)
                    }
                )
            }
    }
    internal suspend fun verifySelf(
        verifyToken: ZalredexAccessToken,
        userName: String,
        isThirdParty: Boolean,
        throwable: Throwable?
    ): Account = CoroutineScopeFactory.execute(IO, throwable) { 
        // Third-party checks send the token under "verify_token", others under "ci"; the key is
        // also written through JsonPrimitive so it is a quoted JSON key.
        val tokenPayload = if (isThirdParty) {
            "verify_token"
        } else "ci"
        // The token's string form is sent. Only the "info" object of the response becomes the
        // Account.
        request(POST, ApiUrls.signUpValidate, jsonBody("""
        {
            "name": ${JsonPrimitive(userName)},
            ${JsonPrimitive(tokenPayload)}: ${JsonPrimitive("$verifyToken")}
        }
        """))
            .execute(ServiceType.STATIC)
            .processResultAsJsonObject { body ->
                Account(body.getJsonObject("info"))
            }
    }
    suspend fun editInfo(
        token: ZalredexAccessToken,
        contentBuilder: (AccountBuilder) -> Unit
    ): Account = withContext(IO) {
        // AccountBuilder collects fields through the caller's lambda, and its content is pasted
        // between the braces verbatim. It must therefore already be comma-separated JSON members;
        // a builder that adds nothing yields an empty object.
        val content = AccountBuilder().also(contentBuilder).content
        request(PUT, ApiUrls.editInfo, jsonBody("""
        {
            $content
        }
        """))
            .headers { header("Authorization", token.toAuthorizationHeader()) }
            .execute(ServiceType.COMMERCE)
            .processResultAsJsonObject {
                Account(Arguments.from(it))
            }
    }
    /**
     * Both passwords are escaped through JsonPrimitive. Success returns Unit, and errors come from
     * processResult.
     */
    suspend fun editPassword(
        token: ZalredexAccessToken,
        currentPassword: String,
        newPassword: String
    ): Unit = withContext(IO) {
        request(PUT, ApiUrls.editPassword, jsonBody("""
        {
            "password": ${JsonPrimitive(currentPassword)},
            "password_new": ${JsonPrimitive(newPassword)}
        }
        """))
            .headers { header("Authorization", token.toAuthorizationHeader()) }
            .execute(ServiceType.COMMERCE)
            .processResult()
    }
    /**
     * Credentials are attached by headeringUserVerifying. The new Account combines the previous
     * account's oldUser with the UserJson result.
     */
    internal suspend fun getInfo(
        userId: OldAccountId,
        userToken: UserToken,
        previousUpdatedAccount: Account? = null
    ): Account = withContext(IO) {
        request(GET, ApiUrls.getUserInfo)
            .headeringUserVerifying(userId, userToken)
            .execute(ServiceType.DEFAULT)
            .processResultAsJsonObject(UserJson) {
                Account(previousUpdatedAccount?.oldUser, it)
            }
            .also {
                // With a previous account given, an equal result throws
                // ServerReturnedSameObjectException, so an unchanged response surfaces as an
                // exception rather than a return value. With no previous account, there is no
                // check.
                previousUpdatedAccount?.let { oldAccount ->
                    if (oldAccount == it)
                        throw ServerReturnedSameObjectException()
                }
            }
    }
    /**
     * Sends the token, the phone with 010 prepended and the verification token's string form, then
     * returns the "email" string from the JSON body.
     */
    suspend fun findEmail(
        token: String,
        phoneNumber: Int,
        verifyToken: UserToken = UserToken.Empty
    ): String = withContext(IO) {
        request(POST, ApiUrls.findEmail, postForm {
            add("token", token)
            add("phone", "010$phoneNumber")
            add("verification_token", verifyToken.toString())
        })
            .execute(ServiceType.DEFAULT)
            .processResultAsJsonObject()
            .getString("email")
    }
    /**
     * The phone goes in the username field with 010 prepended, and the call uses the AUTHENTICATE
     * service instead of DEFAULT.
     */
    internal suspend fun sendSms(
        userId: OldAccountId,
        userToken: UserToken,
        phoneNumber: String
    ): Unit = withContext(IO) {
        request(PUT, ApiUrls.smsAuth, postForm {
            add("user_id", userId.userIdAsString)
            add("user_token", userToken.toString())
            add("username", "010$phoneNumber")
        })
            .execute(ServiceType.AUTHENTICATE)
            .processResult()
    }
    /**
     * Only the phone, with 010 prepended, is sent.
     */
    suspend fun sendSmsForFindEmail(phoneNumber: String): Unit = withContext(IO) {
        request(POST, ApiUrls.sendSmsForFindEmail, postForm {
            add("phone", "010$phoneNumber")
        })
            .execute(ServiceType.DEFAULT)
            .processResult()
    }
    /**
     * Unlike sendSms, the phone number is sent exactly as given, with no 010 prefix.
     */
    internal suspend fun sendSmsForSwitch(userId: OldUserId, phoneNumber: String): Unit = withContext(IO) {
        request(PUT, ApiUrls.sendSmsForSwitch, postForm {
            add("user_id", userId.toInt().toString())
            add("username", phoneNumber)
        })
            .execute(ServiceType.DEFAULT)
            .processResult()
    }
    /**
     * The code is sent as its decimal string. The "his" value returned is the AuthDataForSwitch
     * that verifyEmailCodeForSwitch takes as input.
     */
    internal suspend fun verifySmsCodeForSwitch(
        userId: OldUserId,
        code: Int
    ): AuthDataForSwitch = withContext(IO) {
        request(PUT, ApiUrls.verifySmsCodeForSwitch, postForm {
            add("user_id", userId.toInt().toString())
            add("code", code.toString())
        })
            .execute(ServiceType.DEFAULT)
            .processResult {
                AuthDataForSwitch(his = it.getString("his"))
            }
    }
    /**
     * Sends the his value from AuthDataForSwitch with the email code, and parses the response with
     * UserJson into an OldUser.
     */
    internal suspend fun verifyEmailCodeForSwitch(
        authData: AuthDataForSwitch,
        code: String
    ): OldUser = withContext(IO) {
        request(PUT, ApiUrls.verifyEmailCodeForSwitch, postForm {
            add("his", authData.his)
            add("code", code)
        })
            .execute(ServiceType.DEFAULT)
            .processResult(UserJson)
    }
}
