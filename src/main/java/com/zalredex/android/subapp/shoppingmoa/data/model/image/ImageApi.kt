/*
 * Uploads a bitmap as a JPEG over HTTP, always on the IO dispatcher, by one of three routes.
 * httpUpload and upload post a multipart form with one "file" part to the image service.
 * uploadWebUsableImage first asks the commerce service for signed S3 upload fields and then posts
 * the image to the URL those fields give. It returns the image URL from that first response. Each
 * route compresses the bitmap at quality 100 into an in-memory byte array before it builds its
 * form.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.image

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.util.json.asString
import android.graphics.Bitmap
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.Logger
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.awsS3UploadRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.imageUploadRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.profileImageRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.request
import com.zalredex.android.subapp.shoppingmoa.util.http.toJsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.internal.closeQuietly
import java.io.ByteArrayOutputStream
import java.net.URL

internal object ImageApi {
    /**
     * Requests the upload URL, the signed form fields and the final image URL for apiEndPoint,
     * then decodes them straight from the raw response. A body that doesn't match
     * AWSS3InfoResponse fails here, not in the caller.
     */
    private suspend fun getImageUploadableAwsS3Info(
        apiEndPoint: String
    ): AWSS3InfoResponse =
        withContext(Dispatchers.IO) {
            // The access token is read from UserRepository at call time, so each request carries
            // whichever auth is current.
            val httpResponse = UserRepository.userAuth.accessToken.let { accessToken ->
                val apiUrl = ApiUrls.getAwsS3Info(apiEndPoint = apiEndPoint)
                ApiClientProvider
                    .get(type = ServiceType.COMMERCE)
                    .request(apiUrl, HttpMethod.GET, accessToken)
            }
            // Logs the whole response string, including the signed fields it contains.
            Logger.log(httpResponse.toString())
            JsonConverter.decode(AWSS3InfoResponse.serializer(), httpResponse)
        }

    /**
     * Returns the raw response text under "result", the HTTP status under "code" and the status
     * message under "msg". For example, a 200 OK reply yields code "200" and msg "OK".
     */
    suspend fun httpUpload(bitmap: Bitmap): Map<String, String> =
        withContext(Dispatchers.IO) {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            val byteArray = stream.toByteArray()
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "file",
                    "upload.jpg",
                    RequestBody.create("image/jpg".toMediaType(), byteArray)
                )
                .build()
            val client = ApiClientProvider.get(ServiceType.IMAGE)
            val response = client.execute(
                request = imageUploadRequest(
                    method = HttpMethod.POST,
                    url = ApiUrls.uploadImage,
                    body = body
                ),
            )

            // The body is read before the success check, so the text is consumed on both paths. A
            // missing body becomes an empty string.
            val resultString = response.body?.string() ?: ""

            // Any non-2xx status throws before the map is built, so callers only ever see
            // successful codes in it.
            if (!response.isSuccessful) {
                throw HsmoaApiException(response)
            }

            val result: MutableMap<String, String> = mutableMapOf("result" to resultString)
            result["code"] = "${response.code}"
            result["msg"] = "${response.message}"

            // Runs after the body has already been read into resultString, so that text stays
            // valid.
            response.body?.closeQuietly()

            return@withContext result
        }

    /**
     * A null bitmap returns null without sending any request. Otherwise the result is the
     * object_uri field of the JSON reply, parsed as a URL.
     */
    suspend fun upload(
        bitmap: Bitmap?
    ): URL? = withContext(Dispatchers.IO) {
        if (null == bitmap) {
            return@withContext null
        }

        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val byteArray = stream.toByteArray()
        val params = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                name = "file",
                filename = "upload.jpg",
                body = RequestBody.create("image/jpeg".toMediaType(), byteArray)
            )
            .build()
        val response = ApiClientProvider.get(ServiceType.IMAGE).execute(
            request = profileImageRequest(
                method = HttpMethod.POST,
                url = ApiUrls.profileImage,
                body = params,
            ),
        )
        val jsonObject = response.toJsonObject()
        response.body?.closeQuietly()
        // A reply without object_uri fails on the non-null assertion, and a malformed value fails
        // in the URL constructor.
        URL(jsonObject["object_uri"]!!.asString)
    }

    suspend fun uploadWebUsableImage(apiEndPoint: String, bitmap: Bitmap?): URL? =
        withContext(Dispatchers.IO) {
            if (null == bitmap) {
                return@withContext null
            }

            // This runs first because its signed fields and target URL feed every part of the form
            // below.
            val uploadableAwsS3Info = getImageUploadableAwsS3Info(apiEndPoint = apiEndPoint)
            // Takes the text before the first slash as the file name. For example, "review/42"
            // gives "review", so the part is named "review.jpg". An end point with no slash is
            // used whole.
            val fileName = apiEndPoint.split("/").first()
            val outputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            val imageBytes = outputStream.toByteArray()
            val putImageObjectUrl = uploadableAwsS3Info.uploadInfo.url!!
            // The file part goes last, after the policy fields, as S3 form POST uploads require.
            val multipartBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("key", uploadableAwsS3Info.uploadInfo.fields.key)
                .addFormDataPart("AWSAccessKeyId", uploadableAwsS3Info.uploadInfo.fields.awsAccessKeyId)
                .addFormDataPart("policy", uploadableAwsS3Info.uploadInfo.fields.policy)
                .addFormDataPart("signature", uploadableAwsS3Info.uploadInfo.fields.signature)
                .addFormDataPart("acl", uploadableAwsS3Info.uploadInfo.fields.acl)
                .addFormDataPart(
                    name = "file",
                    filename = "$fileName.jpg",
                    body = RequestBody.create("image/jpeg".toMediaType(), imageBytes)
                )
                .build()
            val httpRequest = awsS3UploadRequest(
                method = HttpMethod.POST,
                url = putImageObjectUrl,
                body = multipartBody
            )
            val client = ApiClientProvider.get(ServiceType.IMAGE)
            val response = client.execute(request = httpRequest)

            // Only status 204 counts as success here. A 200 or 201 reply still throws, even though
            // it is also successful.
            if (response.code == 204 && response.isSuccessful) {
                // The returned URL comes from the info fetched earlier, not from the S3 reply,
                // which carries no body to read.
                return@withContext uploadableAwsS3Info.imageUrl.also { response.body?.closeQuietly() }
            }
            throw HsmoaApiException(response = response)
        }
}
