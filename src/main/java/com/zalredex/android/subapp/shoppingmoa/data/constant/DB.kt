/*
 * Groups the cache-file location used for image upload with aliases of three PrefKey settings
 * keys. The getters rebuild each File and Uri on every read; @JvmStatic and @JvmField let Java
 * callers reach them as statics.
 */
package com.zalredex.android.subapp.shoppingmoa.data.constant

import android.net.Uri
import androidx.core.content.FileProvider
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import java.io.File

/** Local files and settings keys shared by the image upload flow and the old timeline screen. */
object DB {
    /** The camera/crop result that is uploaded as the profile or web image. */
    @JvmStatic
    val UPLOAD_TEMP_FILE: File
        get() = File(AppContextProvider.context.cacheDir, "upload_temp.jpg")

    /**
     * A file: URI for the same cache file, for use inside the app.
     */
    @JvmStatic
    val UPLOAD_TEMP_FILE_FILE_URI: Uri
        get() = Uri.fromFile(UPLOAD_TEMP_FILE)

    /**
     * A content URI through the app's FileProvider, which lets other apps reach the file; the
     * authority must match the declared provider.
     */
    @JvmStatic
    val UPLOAD_TEMP_FILE_CONTENT_URI: Uri
        get() = FileProvider.getUriForFile(
            AppContextProvider.context, "com.zalredex.android.subapp.shoppingmoa.fileProvider", UPLOAD_TEMP_FILE
        )

    @JvmField val KEY_SHOW_ALARM_TOOLTIP_TIME = PrefKey.SHOW_ALARM_TOOLTIP_TIME
    @JvmField val KEY_CHECK_NEW_ALARM_RESULT = PrefKey.CHECK_NEW_ALARM_RESULT
    @JvmField val KEY_IS_ALARM_SETTING = PrefKey.IS_ALARM_SETTING
}
