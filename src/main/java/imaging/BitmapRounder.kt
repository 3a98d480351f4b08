/*
 * Stretches a bitmap to the target size and paints it through a rounded-rectangle path onto a new
 * ARGB bitmap, so the corners outside the path stay transparent. The two public methods differ
 * only in the eight radii they pass.
 */
package imaging

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

object BitmapRounder {

    /**
     * The image with its top corners rounded by [radius] pixels, for the picture at the top of a
     * notice dialog.
     */
    @JvmStatic
    fun roundNoticeDialog(width: Int, height: Int, radius: Float, bitmap: Bitmap): Bitmap =
        round(width, height, bitmap, floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f))

    /**
     * The image with all four corners rounded by [radius] pixels.
     */
    @JvmStatic
    fun roundDefault(width: Int, height: Int, radius: Float, bitmap: Bitmap): Bitmap =
        round(width, height, bitmap, FloatArray(8) { radius })

    /**
     * radii holds four x/y pairs, clockwise from top-left, as Path.addRoundRect expects; the
     * notice version rounds only the first two pairs, top-left and top-right.
     */
    private fun round(width: Int, height: Int, bitmap: Bitmap, radii: FloatArray): Bitmap {
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The source is scaled with filtering to exactly width by height, so a 100x50 source
            // for a 200x200 target is stretched, not cropped, and CLAMP never has to extend it.
            shader = BitmapShader(Bitmap.createScaledBitmap(bitmap, width, height, true), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val path = Path().apply { addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radii, Path.Direction.CW) }
        // Only pixels inside the path are painted; the rest keep the new bitmap's transparent
        // start.
        Canvas(output).drawPath(path, paint)
        return output
    }
}
