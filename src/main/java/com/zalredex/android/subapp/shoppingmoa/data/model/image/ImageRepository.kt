/*
 * Turns a camera capture or a picked image into a downscaled bitmap, keeps temporary copies in
 * MediaStore and in DB.UPLOAD_TEMP_FILE, and hands the bitmap to ImageApi for upload. getCropImage
 * resolves the image URI from the returned intent; non-camera picks are decoded by Glide, resized
 * and written to a new MediaStore row. That step sets the shared galleryPhotoCreated and
 * tempOtherFileUri, which later steer getOnlyCaptureScaledBitmap and the cleanup in
 * deleteGalleryDataAndUri. Read URI grants recorded through addDelayedPermission stay in effect
 * until revokePermissions runs.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.image

import coroutine.withTracedContext
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.DB
import logging.ActivityLogger
import toast.ProductToastNotifier
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import report.ErrorReporter
import util.ImageSource
import util.Logger
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.net.URL

object ImageRepository {

    private const val googlePhotoApp = "content://com.google.android.apps.photos.contentprovider"
    private const val mediaExternalContent = "content://media/external/images/media"

    const val PREV_IMAGE_SCALE_SIZE = 1024
    const val WEB_BRIDGE_IMAGE_SCALE_SIZE = 1600

    /**
     * Set to true only once a MediaStore copy has been written by this object; it picks the decode
     * path in getOnlyCaptureScaledBitmap and allows deleteDataUri to delete the row.
     */
    internal var galleryPhotoCreated = false
    internal var tempOtherFileUri: Uri? = null

    /**
     * Maps each URI to the distinct mode flags granted for it, held until revokePermissions
     * revokes them all.
     */
    private val delayedPermissions = mutableMapOf<Uri, MutableSet<Int>>()

    /**
     * The delete runs only when galleryPhotoCreated is true, because tempOtherFileUri may instead
     * hold the caller's own intent data URI. The flag is reset in finally, so it is cleared even
     * when the delete throws.
     */
    private fun deleteDataUri() {
        try {
            with (AppContextProvider.context.contentResolver) {
                tempOtherFileUri?.let {
                    if (galleryPhotoCreated) delete(it, null, null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReporter.report(e)
        } finally {
            galleryPhotoCreated = false
        }
    }

    /**
     * When a MediaStore copy exists, the already-resized image is loaded as is; otherwise the URI
     * is read as a file path and subsampled. The !! throws if ImageSource.load returns null.
     */
    internal fun getOnlyCaptureScaledBitmap(
        targetUri: Uri,
        takeImageFileSize: Int
    ): Bitmap {
        val result: Bitmap
        if (galleryPhotoCreated) {
            Logger.log("앨범에서 가져오기")
            tempOtherFileUri = targetUri
            result = ImageSource.load(targetUri)!!
        } else {
            Logger.log("앨범에서 가져오기 X")

            var scale = 1
            Logger.log("getOnlyCaptureScaledBitmap scaled before $scale")
            (BitmapFactory.Options()).apply {
                inJustDecodeBounds = true
                // A bounds-only decode fills outWidth and outHeight without allocating pixel
                // memory.
                BitmapFactory.decodeFile(targetUri.path, this)

                // Pick a power-of-two sample size that brings the larger side under the limit
                if (outHeight > takeImageFileSize || outWidth > takeImageFileSize) {
                    val scaleRt = takeImageFileSize.toDouble() /
                            outHeight.coerceAtLeast(outWidth).toDouble()
                    // The expression equals 1 / scaleRt, rounded: with a limit of 1024 and a
                    // 4000x3000 photo, scaleRt ≈ 0.256, giving 3.91 and then a scale of 4.
                    scale = 2.0.pow(ln(scaleRt) / ln(0.5)).roundToInt()
                }
                Logger.log("getOnlyCaptureScaledBitmap scaled after $scale")

                inJustDecodeBounds = false
                inSampleSize = scale
                result = BitmapFactory.decodeFile(targetUri.path, this)
            }
        }
        return result
    }

    /**
     * Resizes only when either side is at least WEB_BRIDGE_IMAGE_SCALE_SIZE, then scales so the
     * larger side equals takeImageFileSize. For example, 3200x2400 with a limit of 1024 gives by =
     * 3.125 and 1024x768, while 1500x1500 stays unchanged. The result is the URI of the written
     * copy, not a bitmap.
     */
    private suspend fun getOnlyPickScaledBitmap(
        targetUri: Uri,
        takeImageFileSize: Int
    ) = withContext(Dispatchers.Main) {
        val imageSize = ImageSource.size(targetUri).run { width to height }
        var (width, height) = imageSize
        Logger.log("getOnlyPickScaledBitmap scaled before $width, $height")
        if (width >= WEB_BRIDGE_IMAGE_SCALE_SIZE || height >= WEB_BRIDGE_IMAGE_SCALE_SIZE) {
            val max = width.coerceAtLeast(height)
            val by: Float = max.toFloat() / takeImageFileSize
            // by is 0 only for a zero-sized image; 1 then leaves the size unchanged.
            val ratio: Float = if (by == 0f) 1f else by
            width = (width / ratio).toInt()
            height = (height / ratio).toInt()
        }
        Logger.log("getOnlyPickScaledBitmap scaled after $width, $height")
        // Bridges Glide's callbacks to the suspend call. onLoadCleared does not resume, so only
        // the ready and failed callbacks end the wait.
        return@withContext suspendCoroutine<Uri> { cont ->
            Glide
                .with(AppContextProvider.context)
                .asBitmap()
                .load(targetUri.toString())
                .override(width, height)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // The new MediaStore URI becomes tempOtherFileUri and the flag is raised,
                        // so later decoding and cleanup treat it as this object's own copy.
                        val writeToTempImageAndGetPathUri = writeToTempImageAndGetPathUri(AppContextProvider.context, resource)
                        tempOtherFileUri = writeToTempImageAndGetPathUri
                        galleryPhotoCreated = true
                        cont.resume(writeToTempImageAndGetPathUri)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) = Unit

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        galleryPhotoCreated = false
                        // The flag is reset and the coroutine fails with the localized
                        // download-failure message.
                        cont.resumeWithException(Throwable(AppContextProvider.context.getString(R.string.download_img_fail)))
                    }
                })
        }
    }

    suspend fun getCropImage(returnedIntent: Intent?, takeImageFileSize: Int = PREV_IMAGE_SCALE_SIZE): Uri? {
        // With no intent data, the camera output file URI is used instead.
        tempOtherFileUri = returnedIntent?.data ?: DB.UPLOAD_TEMP_FILE_FILE_URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (tempOtherFileUri?.toString()?.indexOf("file://") == 0)) {
            tempOtherFileUri = FileProvider.getUriForFile(AppContextProvider.context, "com.zalredex.android.subapp.shoppingmoa.fileProvider", DB.UPLOAD_TEMP_FILE)
        }
        Logger.log("cropImage originalInfo $returnedIntent")
        Logger.log("cropImage tempOtherFileUri $tempOtherFileUri")

        return tempOtherFileUri?.let {
            // The camera's own temp content URI is returned as is; every other URI is copied and
            // resized through getOnlyPickScaledBitmap.
            if (it != DB.UPLOAD_TEMP_FILE_CONTENT_URI)
                getOnlyPickScaledBitmap(it, takeImageFileSize)
            else it
        }
    }

    /**
     * Runs on the IO dispatcher and overwrites DB.UPLOAD_TEMP_FILE with a quality-100 JPEG of the
     * scaled bitmap. Write failures are only reported; the bitmap is returned either way.
     */
    suspend fun getUploadImage(
        originalUri: Uri,
        e: Throwable?,
        takeImageFileSize: Int = PREV_IMAGE_SCALE_SIZE
    ): Bitmap = withTracedContext(Dispatchers.IO, e) {
        val resizedBitmap = getOnlyCaptureScaledBitmap(originalUri, takeImageFileSize)

        try {
            with(FileOutputStream(DB.UPLOAD_TEMP_FILE)) {
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, this)
                close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReporter.report(e)
        }
        return@withTracedContext resizedBitmap
    }

    /**
     * Each call inserts a new MediaStore row named temp_photo.jpg. If the insert returns null or
     * anything throws, it falls back to DB.UPLOAD_TEMP_FILE_CONTENT_URI.
     */
    internal fun writeToTempImageAndGetPathUri(
        context: Context,
        bitmap: Bitmap
    ): Uri {
        try {
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            val bitmapData = bytes.toByteArray()
            val filename = "temp_photo.jpg"

            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")

            var uri: Uri? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android Q and later, IS_PENDING keeps the row hidden from other apps until
                // the bytes are written; it is set back to 0 below.
                values.put(MediaStore.Images.Media.IS_PENDING, 1)
            }

            val resolver = context.contentResolver
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.let {
                uri = it
                val pfd = resolver.openFileDescriptor(uri!!, "w", null)

                val fos = FileOutputStream(pfd?.fileDescriptor)
                fos.write(bitmapData)
                fos.close()

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.clear()
                    values.put(MediaStore.Images.Media.IS_PENDING, 0)
                    resolver.update(uri!!, values, null, null)
                }
            }

            if (uri == null) {
                return DB.UPLOAD_TEMP_FILE_CONTENT_URI
            }
            return uri!!
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            ErrorReporter.report(throwable)
            return DB.UPLOAD_TEMP_FILE_CONTENT_URI
        }

    }

    fun addDelayedPermission(uri: Uri, modeFlags: Int) {
        Logger.log("addDelayedPermission uri : $uri | modeFlags : $modeFlags")
        // The existing set is copied and extended, so a repeated flag for the same URI is stored
        // once.
        val set = delayedPermissions[uri]?.toMutableSet() ?: mutableSetOf()
        set.add(modeFlags)

        delayedPermissions.remove(uri)
        delayedPermissions[uri] = set
    }

    /**
     * On any coroutine failure it deletes temporary images, releases the activity's file callback,
     * shows the failure toast, stops activity logging and reports the error.
     */
    fun cropExceptionHandler(activity: BaseActivity): CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        ImageRepository.deleteGalleryDataAndUri()
        activity.releaseFileCallback()
        ProductToastNotifier.show(activity, R.string.download_img_fail)
        ActivityLogger.stop()
        ErrorReporter.report(throwable)
    }


    /**
     * The MediaStore row is handled first, since deleteDataUri also resets galleryPhotoCreated;
     * the temp file is deleted afterwards.
     */
    fun deleteGalleryDataAndUri() {
        deleteDataUri()
        deleteUploadedImageFile()
    }

    fun deleteUploadedImageFile() {
        DB.UPLOAD_TEMP_FILE.apply {
            if (exists()) delete()
        }
    }

    fun revokePermissions() {
        Logger.log("revokePermissions")
        // Every recorded flag is revoked per URI, then the map is cleared, so a second call does
        // nothing.
        delayedPermissions.forEach { (item, value) ->
            value.forEach {
                Logger.log("revoke $item, $it")
                AppContextProvider.context.revokeUriPermission(item, it)
            }
        }
        delayedPermissions.clear()
    }

    suspend fun uploadImage(
        resultUri: Uri,
        e: Throwable
    ): Map<String, String?> = withContext(Dispatchers.Main) {
        // The passed throwable is reported up front; only its message travels on as the trace for
        // getUploadImage.
        ErrorReporter.report(e)
        val bitmap = getUploadImage(resultUri, Throwable(e.message))
        val resultMap = ImageApi.httpUpload(bitmap)
        Logger.log("uploadImage resultMap $resultMap")

        // Success means code "200" with msg "OK", or any non-empty result. For example,
        // {"code":"500","result":"x"} still counts as success.
        val normalSuccess = resultMap["code"].isNullOrEmpty().not()
                && (resultMap["code"] == "200")
                && (resultMap["msg"].isNullOrEmpty().not()) && (resultMap["msg"] == "OK")

        val customSuccess = (resultMap["result"].isNullOrEmpty().not())

        return@withContext if (normalSuccess || customSuccess) {
            mapOf("msg" to "OK", "result" to resultMap["result"])
        } else {
            // Failure is normalized to "code : msg"; a missing field prints as null, as in "500 :
            // null".
            mapOf("msg" to "FAIL", "result" to "${resultMap["code"]} : ${resultMap["msg"]}")
        }
    }


    /**
     * Follows the same scale-and-save path as uploadImage but with a caller-chosen size limit and
     * endpoint, and returns whatever URL ImageApi gives back.
     */
    suspend fun uploadWebUsableImage(
        originalUri: Uri,
        apiEndPoint: String,
        takeImageFileSize: Int,
        throwable: Throwable
    ): URL? = withContext(Dispatchers.IO) {
        val bitmap = getUploadImage(originalUri, throwable, takeImageFileSize)
        ImageApi.uploadWebUsableImage(apiEndPoint, bitmap)
    }

}
