/*
 * Compares a file's size, read from its content descriptor, with a megabyte limit, and toasts the
 * limit when the file is larger.
 */
package util

import android.content.Context
import android.net.Uri
import com.zalredex.android.subapp.shoppingmoa.R
import toast.ProductToastNotifier

/** Whether a picture may be uploaded by its size. */
object FileSizeChecker {

    /** True when the file at [uri] is at most [maxMB] megabytes; otherwise the user is told the limit. */
    @JvmStatic
    fun isWithinSize(uri: Uri, context: Context, maxMB: Int): Boolean {
        // A uri that gives no descriptor counts as 0 bytes and passes.
        val bytes = context.contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize } ?: 0L
        // For example, a limit of 5 allows up to 5242880 bytes.
        if (bytes <= maxMB * 1024L * 1024L) return true
        ProductToastNotifier.show(context, context.getString(R.string.image_size_over, maxMB))
        return false
    }
}
