package device

import android.annotation.SuppressLint
import android.provider.Settings
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider

/** The device's id as the server knows it: Android's ANDROID_ID (null when it cannot be read). */
object DeviceIdProvider {
    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getId(): String? = runCatching {
        Settings.Secure.getString(AppContextProvider.context.contentResolver, Settings.Secure.ANDROID_ID)
    }.getOrNull()

    @JvmStatic
    val instance get() = this

    fun deviceId(): String? = getId()
}
