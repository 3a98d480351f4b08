/*
 * Builds one Retrofit client per instance and uses it for three suspend calls that read, grant and
 * revoke privacy policy consent. Each call reads its identifiers from the BuzzAdBenefitBase
 * singleton, calls the API and wraps the outcome in a Result. Non-2xx statuses are rethrown as
 * HttpException so they reach the same catch block as network errors, which logs them before
 * returning a failure.
 */
package com.zenvitec.buzzad.benefit.privacy.data.source

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.privacy.data.PrivacyPolicyConsentApi
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.endpoint.ServerDomain
import com.zenvitec.lib.endpoint.ServerUrlSettings

import javax.inject.Inject

import okhttp3.OkHttpClient
import okhttp3.brotli.BrotliInterceptor

import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class PrivacyPolicyRemoteDataSource @Inject constructor() {

    /**
     * Built during construction, so the base URL is fixed from ServerUrlSettings at that moment.
     */
    private val api: PrivacyPolicyConsentApi = createRetrofit().create(PrivacyPolicyConsentApi::class.java)

    private fun createRetrofit(): Retrofit {
        val httpClientBuilder = OkHttpClient.Builder()
        // Lets responses arrive Brotli-compressed and decodes them before Gson reads them.
        httpClientBuilder.addInterceptor(BrotliInterceptor)

        return Retrofit.Builder()
            .baseUrl(ServerUrlSettings.get(ServerDomain.BASE, apiPath).url)
            .client(httpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    suspend fun getPrivacyPolicyConsent(): Result<Boolean> {
        return try {
            val deviceId = BuzzAdBenefitBase.getInstance().core.userProfile.userDeviceId
            val response = api.getPrivacyPolicyConsent(deviceId)

            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    Result.success(body.consented)
                } else {
                    // Retrofit gives a null body for responses such as 204; this failure is
                    // returned directly, so it is not logged.
                    Result.failure(Throwable("body is null"))
                }
            } else {
                // Thrown rather than returned so the catch below logs it like any other error.
                throw HttpException(response)
            }
        } catch (exception: Exception) {
            BuzzLog.e("PrivacyPolicyRemoteDataSource", "getPrivacyPolicy error=$exception")

            Result.failure(exception)
        }
    }

    suspend fun grantPrivacyPolicyConsent(): Result<Unit> {
        return try {
            val appId = BuzzAdBenefitBase.getInstance().core.appId
            val userProfile = BuzzAdBenefitBase.getInstance().core.userProfile
            val deviceId = userProfile.userDeviceId
            // A non-numeric appId throws NumberFormatException, which the catch turns into a
            // failure; "123" becomes 123L.
            val parsedAppId = appId.toLong()
            // A missing userId or adId returns early, before any request and without logging.
            val userId = userProfile.userId ?: return Result.failure(Throwable("userId is null"))
            val adId = userProfile.adId ?: return Result.failure(Throwable("adId is null"))
            val response = api.grantPrivacyPolicyConsent(deviceId, parsedAppId, userId, adId)

            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                throw HttpException(response)
            }
        } catch (exception: Exception) {
            BuzzLog.e("PrivacyPolicyRemoteDataSource", "updatePrivacyPolicy error=$exception")

            Result.failure(exception)
        }
    }

    suspend fun revokePrivacyPolicyConsent(): Result<Unit> {
        return try {
            val appId = BuzzAdBenefitBase.getInstance().core.appId
            val userId = BuzzAdBenefitBase.getInstance().core.userProfile.userId ?: return Result.failure(Throwable("userId is null"))
            // Unlike the grant call, appId is passed unparsed and no device or ad ID is sent.
            val response = api.revokePrivacyPolicyConsent(appId, userId)

            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                throw HttpException(response)
            }
        } catch (exception: Exception) {
            BuzzLog.e("PrivacyPolicyRemoteDataSource", "deletePrivacyPolicy error=$exception")

            Result.failure(exception)
        }
    }

    companion object {
        private const val apiPath = "/api/"
    }
}
