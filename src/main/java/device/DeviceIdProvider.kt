/*
 * Returns the stored id when one exists. Otherwise it reads the id from the system once, stores it
 * and returns it.
 */
package device

import android.provider.Settings
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import util.PrefStore
import java.util.UUID

/**
 * The id this install reports as its device to the servers: the system's ANDROID_ID, kept in
 * [PrefKey.ANDROID_ID] so it stays the same from launch to launch (a random one where the system
 * gives none).
 */
object DeviceIdProvider {

    @JvmStatic
    fun id(): String = PrefStore.get(PrefKey.ANDROID_ID, null as String?) ?: run {
        val resolver = AppContextProvider.context.contentResolver
        // The random fallback is stored too, so it is generated only while no stored value exists.
        val id = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) ?: UUID.randomUUID().toString()
        PrefStore.put(PrefKey.ANDROID_ID, id)
        id
    }
}
