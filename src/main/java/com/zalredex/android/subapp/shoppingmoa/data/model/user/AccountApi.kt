/*
 * Sends account requests to a remote API and turns HTTP status codes into typed exceptions. The
 * requests cover signup, Kakao account creation or update, email and password checks, password
 * reset email and account deletion. Each function builds a JSON body, builds a request, adjusts
 * its auth headers, runs it on the IO dispatcher, throws for selected codes and for any other
 * unsuccessful response, and then closes the body. signup and updateKakaoInfo decode the response
 * into UserAuth. AccountBuilder gathers profile fields into a JSON map, starting from the account
 * currently held in UserRepository.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserAuth
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.InternalServerErrorException
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import java.net.HttpURLConnection
import java.net.URL
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.authorizationHeader
import com.zalredex.android.subapp.shoppingmoa.util.http.bodyText
import com.zalredex.android.subapp.shoppingmoa.util.http.createRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.executeRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonRequestBody
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenEmailException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchEmailException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import coroutine.CoroutineScopeFactory
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod.POST
import com.zalredex.android.subapp.shoppingmoa.util.http.awaitResponse
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.request
import com.zalredex.android.subapp.shoppingmoa.util.http.toAuthorizationHeader
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.serialization.json.JsonElement
import okhttp3.internal.closeQuietly
import com.zalredex.android.subapp.shoppingmoa.util.json.ParamBuilder
import crypto.PasswordCipher

/**
 * Holds no state of its own; every request function is a suspend function that does its network
 * work on the IO dispatcher.
 */
object AccountApi {

	/**
	 * 회원가입
	 */
	suspend fun signup(
		accessToken: ZalredexAccessToken,
		email: String,
		password: String,
		isEventPushAllowed: Boolean,
		serviceTermsAgreement: Boolean,
		personalTermsAgreement: Boolean,
		referrer: String? = null,
		name: String? = null,
		gender: Gender? = null,
		birthDay: BirthDay? = null
	): UserAuth = withContext(Dispatchers.IO) {
			// The password is encrypted with PasswordCipher before it goes into the body. The five
			// required fields are always sent.
			val body = ParamBuilder()
				.put("email", email)
				.put("password", PasswordCipher.encrypt(password).toString())
				.put("opspush_subscribe", isEventPushAllowed)
				.put("service_terms_agreement", serviceTermsAgreement)
				.put("personal_terms_agreement", personalTermsAgreement)
			// Optional fields are added only when non-null, so an absent value leaves its key out
			// of the body instead of sending null.
			name?.also{ body.put("name", it) }
			referrer?.also { body.put("referrer", it) }
			// Gender is sent as the lowercased enum constant name, and birth uses the pattern
			// yyyyMMdd.
			gender?.also{ body.put("gender", it.name.lowercase()) }
			birthDay
				?.also{ body.put("birth", it.format("yyyyMMdd")) }
			// Any User-Token header on the built request is dropped, and the access token is sent
			// as the Authorization header instead.
			val request = createRequest(HttpMethod.POST, ApiUrls.account, body = body.build())
				.newBuilder()
				.removeHeader("User-Token")
				.addHeader("Authorization", accessToken.authorizationHeader())
				.build()
			val response = ApiClientProvider.getClient(ServiceType.COMMERCE).executeRequest(request)
			// Only 400, 409 and 500 get their own exception types. Other codes fall through to the
			// isSuccessful check, so a 401, for example, raises the generic HsmoaApiException.
			when (response.code) {
				HttpURLConnection.HTTP_BAD_REQUEST -> throw BadRequestException(response, "잘못된 요청")
				HttpURLConnection.HTTP_CONFLICT -> throw ConflictException(response)
				HttpURLConnection.HTTP_INTERNAL_ERROR -> throw InternalServerErrorException(response)
				else -> {}
			}
			if (!response.isSuccessful) throw HsmoaApiException(response)
			// The body is decoded as UserAuth and returned after the body is closed.
			val auth = response.bodyText().let { bodyText ->
				JsonConverter.decode(UserAuth.serializer(), bodyText)
			}
			response.body?.closeQuietly()
			auth
		}

	/*
	 * 카카오 계정 생성 및 로그인
	 */
	suspend fun updateKakaoInfo(
		method: HttpMethod,
		accessToken: ZalredexAccessToken,
		name: String? = null,
		kakaoId: String,
		code: String,
		email: String?,
		linkedWith: String = "kakao",
		isEventPushAllowed: Boolean,
		serviceTermsAgreement: Boolean,
		personalTermsAgreement: Boolean,
		overFourteenAgreement: Boolean,
		referrer: String? = null,
		gender: Gender? = null,
		birthday: BirthDay? = null,
		phone: String? = null,
		profileImageUrl: URL?,
		shippingAddress: JsonObject? = null
	): KakaoResultResponse = withContext(Dispatchers.IO) {
		// With POST, the Kakao id, code, linked_with, email and the four agreement flags are sent.
		// Any other method starts from an empty builder, so only the optional fields below that
		// are non-null go out.
		val body = if (method == HttpMethod.POST) {
			ParamBuilder()
				.put("email", email)
				.put("sns_id", kakaoId)
				.put("code", code)
				.put("linked_with", linkedWith)
				.put("opspush_subscribe", isEventPushAllowed)
				.put("service_terms_agreement", serviceTermsAgreement)
				.put("personal_terms_agreement", personalTermsAgreement)
				.put("over_fourteen_agreement", overFourteenAgreement)
		} else {
			ParamBuilder()
		}
		name?.also{ body.put("name", it) }
		gender?.also{ body.put("gender", it.name.lowercase()) }
		birthday?.also{ body.put("birth", it.format("yyyyMMdd")) }
		phone?.also{ body.put("phone", it) }
		// The profile image is sent as the URL's string form.
		profileImageUrl?.also{ body.put("img", it.toString()) }
		referrer?.also { body.put("referrer", it) }
		shippingAddress?.also{ body.put("shipping_address", it) }

		val request = createRequest(method, ApiUrls.accountKakao, body = body.build())
			.newBuilder()
			.removeHeader("User-Token")
			.addHeader("Authorization", accessToken.authorizationHeader())
			.build()
		val response = ApiClientProvider.getClient(ServiceType.COMMERCE).executeRequest(request)
		// The mapping here differs from signup. A 403 raises BadRequestException and 422 is named
		// explicitly. A 400 gets no special case and ends up as the generic HsmoaApiException.
		when (response.code) {
			HttpURLConnection.HTTP_FORBIDDEN -> throw BadRequestException(response)
			HttpURLConnection.HTTP_CONFLICT -> throw ConflictException(response)
			422 -> throw HsmoaApiException(response)
			HttpURLConnection.HTTP_INTERNAL_ERROR -> throw InternalServerErrorException(response)
			else -> {}
		}
		if (!response.isSuccessful) throw HsmoaApiException(response)
		val auth = response.bodyText().let { bodyText ->
			JsonConverter.decode(UserAuth.serializer(), bodyText)
		}
		response.body?.closeQuietly()
		// The decoded UserAuth is returned wrapped in KakaoResultResponse.
		KakaoResultResponse(auth)
	}

	/**
	 * 이메일 중복 확인
	 *
	 * @return 사용가능
	 */
	suspend fun validateEmail(email: String, linkedWith: String) = withContext(Dispatchers.IO) {
			// values are written as JSON string literals so quotes in the input stay escaped
			val request = createRequest(HttpMethod.POST, ApiUrls.accountValidateEmail, body = jsonRequestBody("""
        {
	        "email": ${JsonPrimitive(email)},
	        "linked_with": ${JsonPrimitive(linkedWith)}
        }
        """))
				.newBuilder()
				.removeHeader("User-Token")
				.build()
			val response = ApiClientProvider.getClient(ServiceType.COMMERCE).executeRequest(request)
			// A 409 raises ConflictException. Every successful code returns true, so the function
			// never returns false, and any other non-success code throws.
			when (response.code) {
				HttpURLConnection.HTTP_BAD_REQUEST -> throw BadRequestException(response, "잘못된 요청")
				HttpURLConnection.HTTP_CONFLICT -> throw ConflictException(response)
				else -> {}
			}
			if (!response.isSuccessful) throw HsmoaApiException(response)
			response.body?.closeQuietly()
			true
		}

	/**
	 * 패스워드 확인
	 *
	 */
	suspend fun validatePassword(accessToken: ZalredexAccessToken, password: String) = withContext(Dispatchers.IO) {
		// The encrypted password is placed inside the quotes through its string form.
		// Authorization carries the access token and User-Token is removed.
		val request = createRequest(HttpMethod.POST, ApiUrls.passwordcheck, body = jsonRequestBody("""
        {
	        "password": "${PasswordCipher.encrypt(password)}"
        }
        """))
			.newBuilder()
            .removeHeader("User-Token")
			.addHeader("Authorization", accessToken.authorizationHeader())
			.build()
		val response = ApiClientProvider.getClient(ServiceType.COMMERCE).executeRequest(request)
		when (response.code) {
			HttpURLConnection.HTTP_BAD_REQUEST -> throw BadRequestException(response, "잘못된 요청")
			HttpURLConnection.HTTP_CONFLICT -> throw ConflictException(response)
			else -> {}
		}
		// Returns true for any successful code. A 400 or 409 raises its specific exception, and
		// other failures raise HsmoaApiException.
		if (!response.isSuccessful) throw HsmoaApiException(response)
		response.body?.closeQuietly()
		true
	}

    /**
     * Collects profile fields under the same JSON keys the request bodies use: birth, gender,
     * name, phone and img. Each setter overwrites its key.
     */
    class AccountBuilder {
        internal val content = mutableMapOf<String, JsonElement>()

        fun setBirthday(birthday: BirthDay) {
            content["birth"] = JsonPrimitive(birthday.format("yyyyMMdd"))
        }

        fun setGender(gender: Gender) {
            content["gender"] = JsonPrimitive(gender.name.lowercase())
        }

        fun setName(name: String) {
            content["name"] = JsonPrimitive(name)
        }

        fun setPhoneNumber(phoneNumber: String) {
            content["phone"] = JsonPrimitive(phoneNumber)
        }

        fun setProfileImageUrl(url: URL?) {
            // A null URL stores a JSON null rather than removing the img key.
            content["img"] = JsonPrimitive(url?.toString())
        }

        /**
         * Copies birthday, gender, name and profile image from the current account, when there is
         * one. Phone is not copied. Values set earlier for those four keys are overwritten. The
         * map returned is the same instance, so later setter calls change it.
         */
        internal fun init(): Map<String, JsonElement> {
            UserRepository.account.value?.let { account ->
                account.birthday?.let { setBirthday(it) }
                account.gender?.let { setGender(it) }
                account.name?.let { setName(it) }
                account.profileImageUrl?.let { setProfileImageUrl(it) }
            }

            return content
        }
    }
    /**
     * Wraps the UserAuth returned by updateKakaoInfo.
     */
    data class KakaoResultResponse(
        val userAuth: UserAuth
    )
    /**
     * Exposed to Java callers as a static method. Unlike the other requests, it uses the DEFAULT
     * service client and sets User-Token from the given token instead of Authorization. The
     * throwable argument is passed straight to CoroutineScopeFactory.execute.
     */
    @JvmStatic
    suspend fun sendPasswordResetEmail(
        email: String,
        token: UserToken,
        throwable: Throwable?
    ) = CoroutineScopeFactory.execute<Unit>(IO, throwable) {
        val httpRequest = request(POST, ApiUrls.passwordResetEmail, body = jsonBody("""
        {
            "email": ${JsonPrimitive(email)}
        }
        """))
            .newBuilder()
            .header("User-Token", token.toString())
            .build()
        val client = ApiClientProvider.client(ServiceType.DEFAULT)
        val response = client.awaitResponse(httpRequest)
        /**
         * A 400 puts the email into the message. A 403 or 404 raises an email-specific exception
         * carrying the address. Other unsuccessful codes reach the generic throw below.
         */
        when (response.code) {
            400 -> throw HsmoaApiException(response, "잘못된 요청(email = $email)")
            403 -> throw ForbiddenEmailException(response, email)
            404 -> throw NoSuchEmailException(response, email)
        }
        if (!response.isSuccessful) {
            throw HsmoaApiException(response)
        }
        response.body?.closeQuietly()
    }
    /**
     * Sends the deletion request with an optional reason. A null reason is written as JSON null.
     * Returns Unit once the response is successful.
     */
    internal suspend fun delete(
        accessToken: ZalredexAccessToken,
        reason: String?
    ) {
        withContext(IO) {
            val httpRequest = request(POST, ApiUrls.signout, body = jsonBody("""
        {
            "reason": ${JsonPrimitive(reason)}
        }
        """))
                .newBuilder()
                .removeHeader("User-Token")
                .header("Authorization", accessToken.toAuthorizationHeader())
                .build()
            val client = ApiClientProvider.client(ServiceType.COMMERCE)
            val response = client.awaitResponse(httpRequest)
            // A 404 means the account does not exist. 400 and 409 map as in the other calls, and
            // every other failure raises HsmoaApiException.
            when (response.code) {
                400 -> throw BadRequestException(response, "잘못된 요청")
                404 -> throw NotFoundException(response, "존재하지 않는 계정입니다.")
                409 -> throw ConflictException(response)
            }
            if (!response.isSuccessful) {
                throw HsmoaApiException(response)
            }
            response.body?.closeQuietly()
        }
    }
}
