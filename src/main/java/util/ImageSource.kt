/*
 * Reads pictures by Uri through the app-wide context's content resolver. load decodes the whole
 * bitmap, while size opens a second stream and decodes only the bounds. Both give up quietly when
 * the resolver hands back no stream.
 */
package util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Size
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider

/** A picture the app reads through the content resolver (a gallery pick, a crop, the upload file). */
object ImageSource {

    /** The picture, or null when it cannot be read. */
    @JvmStatic
    fun load(uri: Uri): Bitmap? =
        AppContextProvider.context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }

    /** Its width and height in pixels, read without decoding it (0 × 0 when unreadable). */
    @JvmStatic
    fun size(uri: Uri): Size {
        // inJustDecodeBounds makes decodeStream fill outWidth and outHeight without allocating any
        // pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        AppContextProvider.context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        // A failed decode leaves -1 in outWidth and outHeight, and maxOf turns that into 0 × 0
        // rather than a negative size.
        return Size(maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
    }
}
