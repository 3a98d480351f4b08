/*
 * Lets a web view page pick an image. showImageLoadBottomSheet asks for camera or album. The
 * chosen path requests permissions, gets the image, shrinks it through
 * ImageRepository.getCropImage, optionally checks its size, and starts the crop screen with the
 * caller's request code. Every path that ends early calls releaseFileCallback, so the page's
 * pending file callback still gets an answer, and most of those paths also clear ImageRepository's
 * gallery data. All of this runs in activityScope coroutines, and the two picking paths run under
 * ImageRepository's crop exception handler.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.image

import android.Manifest
import android.view.ViewGroup
import android.view.Window
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.webview.BaseWebViewActivity
import logging.ActivityLogger
import ui.BottomSheetHelper
import kotlinx.coroutines.launch
import util.FileSizeChecker
import util.ImagePicker
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

// 앨범에서 이미지를 선택
private fun getImageFromAlbum(activity: BaseActivity, cropImageRequestCode: Int, checkMBSize: Int? = null, maxImageSize: Int = 1024) {
    // Exceptions thrown inside the coroutine go to cropExceptionHandler instead of the scope's
    // default handling.
    activity.activityScope.launch(ImageRepository.cropExceptionHandler(activity)) {
        // Both storage permissions are requested together under request code 61, and isGranted on
        // the result picks the branch.
        val permissions = activity.requestPermission(
            61, arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        ))
        if (permissions.isGranted()) {
            // A null result means nothing was picked. Temp data is cleared and the web callback
            // released so the page is not left waiting.
            val result = ImagePicker.pickImage(activity) ?: run {
                ImageRepository.deleteGalleryDataAndUri()
                activity.releaseFileCallback()
                return@launch
            }
            // The logger is started just before getCropImage and stopped right after it, so it
            // wraps only that step.
            ActivityLogger.start(activity)
            // The image is limited by maxImageSize, which defaults to 1024.
            val cropImageUri = ImageRepository.getCropImage(result.data, maxImageSize)
            ActivityLogger.stop()

            // A null checkMBSize skips the size check. With checkMBSize 5, a crop image that
            // isWithinSize rejects ends the flow without cropping, and the callback is released.
            if (checkMBSize != null) {
                // The size limit is checked only when a crop URI exists; a null URI still goes on
                // to startCrop.
                if (cropImageUri != null && !FileSizeChecker.isWithinSize(cropImageUri, activity, checkMBSize)) {
                    ImageRepository.deleteGalleryDataAndUri()
                    activity.releaseFileCallback()
                    return@launch
                }
            }
            // Album crops use cropImageRequestCode and camera crops use cropCameraRequestCode, so
            // the two paths can be told apart by their request code.
            ImagePicker.startCrop(activity, cropImageUri, cropImageRequestCode)
        } else {
            // A denied permission ends the flow with the same cleanup as a cancelled pick.
            ImageRepository.deleteGalleryDataAndUri()
            activity.releaseFileCallback()
        }
    }
}

// 카메라에서 이미지를 촬영
private fun getImageFromCapture(activity: BaseActivity, cropCameraRequestCode: Int, checkMBSize: Int? = null, maxImageSize: Int = 1024) {
    // Same steps as the album path, except that the image comes from captureImage and the camera
    // permission is requested.
    activity.activityScope.launch(ImageRepository.cropExceptionHandler(activity)) {
        // This uses the same request code, 61, as the album permission request.
        val permissions = activity.requestPermission(61, arrayOf(Manifest.permission.CAMERA))
        if (permissions.isGranted()) {
            val result = ImagePicker.captureImage(activity) ?: run {
                ImageRepository.deleteGalleryDataAndUri()
                activity.releaseFileCallback()
                return@launch
            }
            ActivityLogger.start(activity)
            val cropImageUri = ImageRepository.getCropImage(result.data, maxImageSize)
            ActivityLogger.stop()
            if (checkMBSize != null) {
                if (cropImageUri != null && !FileSizeChecker.isWithinSize(cropImageUri, activity, checkMBSize)) {
                    ImageRepository.deleteGalleryDataAndUri()
                    activity.releaseFileCallback()
                    return@launch
                }
            }
            ImagePicker.startCrop(activity, cropImageUri, cropCameraRequestCode)
        } else {
            // A denied camera permission releases the callback without clearing ImageRepository's
            // gallery data.
            activity.releaseFileCallback()
        }
    }
}

// 웹뷰의 파일 콜백에 값을 전달하고 콜백을 해제
fun BaseActivity.releaseFileCallback(url: String = "\"\"") {
    // url is passed to onFileSelected as it is. The early-exit paths above all use the default
    // value.
    if (this is BaseWebViewActivity) {
        fileCallback?.onFileSelected(url)
        // Clearing the callback makes it fire at most once; later calls do nothing. Activities
        // that are not web views are ignored.
        fileCallback = null
    }
}

/**
 * The two request codes, the size limit and the maximum image size are passed unchanged to
 * whichever path is picked.
 */
fun BaseActivity.showImageLoadBottomSheet(cropCameraRequestCode: Int, cropImageRequestCode: Int, checkMBSize: Int? = null, maxImageSize: Int = 1024) {
    activityScope.launch {
        // The sheet attaches to the first child of the content view, which must be a ViewGroup or
        // the cast throws.
        val rootView = findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT).getChildAt(0) as ViewGroup
        val titles = resources.getStringArray(R.array.webview_cs_image_text_array)
        val result = BottomSheetHelper.show(
            context = this@showImageLoadBottomSheet,
            parentView = rootView,
            items = titles,
            cancelable = false,
            titleResId = R.string.webview_cs_image_title
        )

        // The indices follow the order of the title array. Any other result does nothing.
        when(result) {
            0 -> getImageFromCapture(this@showImageLoadBottomSheet, cropCameraRequestCode, checkMBSize, maxImageSize) //카메라
            1 -> getImageFromAlbum(this@showImageLoadBottomSheet, cropImageRequestCode, checkMBSize, maxImageSize) //앨범
        }
    }
}
