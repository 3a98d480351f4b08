/*
 * Starts camera, gallery and crop activities through BaseActivity's awaitActivityResult and turns
 * their answers into a result or null. Camera and crop write into the upload file named by DB's
 * constants. Callers therefore read the picture from that file rather than from the returned
 * intent.
 */
package util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.DB
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode

/**
 * The system's camera, gallery and crop screens for a picture the user chooses, awaited in a
 * coroutine. Each answers null when the user backs out.
 */
object ImagePicker {

    /** Takes a photo into the upload file (DB.UPLOAD_TEMP_FILE). */
    suspend fun captureImage(activity: BaseActivity): ActivityResult? {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, DB.UPLOAD_TEMP_FILE_CONTENT_URI)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        val result = activity.awaitActivityResult(intent, RequestCode.LOAD_CAMERA)
        // A new ActivityResult is built from the awaited code and intent; any code other than
        // RESULT_OK gives null.
        return ActivityResult(result.resultCode, result.intent).takeIf { it.resultCode == Activity.RESULT_OK }
    }

    /** Picks a picture of the gallery; the answer's data intent holds its uri. */
    suspend fun pickImage(activity: BaseActivity): ActivityResult? {
        val intent = Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        val result = activity.awaitActivityResult(intent, RequestCode.LOAD_IMAGE)
        // A gallery answer without a data uri counts as backing out too.
        return ActivityResult(result.resultCode, result.intent).takeIf { it.resultCode == Activity.RESULT_OK && it.data?.data != null }
    }

    /** Crops [source] to a square into the upload file and answers that file's uri. */
    suspend fun cropImage(activity: BaseActivity, source: Uri): Uri? {
        val result = activity.awaitActivityResult(cropIntent(source), RequestCode.CROP_IMAGE)
        // Success is read from the result code alone; the crop's intent is ignored and the upload
        // file uri is returned.
        return if (result.resultCode == Activity.RESULT_OK) DB.UPLOAD_TEMP_FILE_FILE_URI else null
    }

    /** Starts the crop of [source] for a result under [requestCode] (a web page's picture); no source, no crop. */
    fun startCrop(activity: Activity, source: Uri?, requestCode: Int) {
        activity.startActivityForResult(cropIntent(source ?: return), requestCode)
    }

    /**
     * aspectX and aspectY of 1 ask for a square crop; the read grant lets the crop app open
     * source.
     */
    private fun cropIntent(source: Uri) = Intent("com.android.camera.action.CROP")
        .setDataAndType(source, "image/*")
        .putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
        .putExtra(MediaStore.EXTRA_OUTPUT, DB.UPLOAD_TEMP_FILE_FILE_URI)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
}
