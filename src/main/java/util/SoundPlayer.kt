/*
 * Plays a raw resource through RingtoneManager, addressed by an android.resource Uri built from
 * the package name and the resource id.
 */
package util

import android.media.RingtoneManager
import android.net.Uri
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider

/** Plays a short sound of the app (an alarm sound's preview). */
object SoundPlayer {

    /** [soundResId] is a raw resource; 0 (no sound: silent or vibration) plays nothing. */
    @JvmStatic
    fun play(soundResId: Int) {
        if (soundResId == 0) return
        val context = AppContextProvider.context
        val uri = Uri.parse("android.resource://${context.packageName}/$soundResId")
        // getRingtone can return null for a Uri it cannot play; then nothing sounds.
        RingtoneManager.getRingtone(context, uri)?.play()
    }
}
