package util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.DB
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode

/**
 * The system's camera, gallery and crop screens for a picture the user chooses, awaited in a
 * coroutine. Each answers null when the user backs out.
 */
object ImagePicker {

    /** Takes a photo into the upload file (DB.UPLOAD_TEMP_FILE). */
    suspend fun captureImage(activity: BaseActivity): Intent? {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, DB.UPLOAD_TEMP_FILE_CONTENT_URI)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        val result = activity.awaitActivityResult(intent, RequestCode.LOAD_CAMERA)
        return if (result.resultCode == Activity.RESULT_OK) result.intent ?: Intent() else null
    }

    /** Picks a picture of the gallery; its uri is the answer's data. */
    suspend fun pickImage(activity: BaseActivity): Intent? {
        val intent = Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        val result = activity.awaitActivityResult(intent, RequestCode.LOAD_IMAGE)
        return result.intent?.takeIf { result.resultCode == Activity.RESULT_OK && it.data != null }
    }

    /** Crops [source] to a square into the upload file and answers that file's uri. */
    suspend fun cropImage(activity: BaseActivity, source: Uri): Uri? {
        val intent = Intent("com.android.camera.action.CROP")
            .setDataAndType(source, "image/*")
            .putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
            .putExtra(MediaStore.EXTRA_OUTPUT, DB.UPLOAD_TEMP_FILE_FILE_URI)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val result = activity.awaitActivityResult(intent, RequestCode.CROP_IMAGE)
        return if (result.resultCode == Activity.RESULT_OK) DB.UPLOAD_TEMP_FILE_FILE_URI else null
    }
}
