package consent

import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import dialog.AlertDialogBuilder
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The user's agreement to alarm notifications: the alarm push setting kept by the server, and the
 * device letting the app notify.
 */
object ConsentChecker {

    private fun isAgreed(activity: BaseActivity) =
        UserRepository.userSetting.value?.isAlarmPushAllowed != false &&
            NotificationManagerCompat.from(activity).areNotificationsEnabled()

    /** Whether the agreement is given, without asking. */
    suspend fun checkConsent(activity: BaseActivity): Boolean = isAgreed(activity)

    /**
     * Whether the agreement is given; if not, asks for it with [textRes]. Agreeing turns the alarm
     * push setting on at the server.
     */
    suspend fun requestConsent(activity: BaseActivity, consentType: ConsentType, @StringRes textRes: Int): Boolean {
        if (isAgreed(activity)) return true
        val agreed = suspendCancellableCoroutine { continuation ->
            val answer = { value: Boolean -> if (continuation.isActive) continuation.resume(value) }
            AlertDialogBuilder(activity)
                .setMessage(textRes)
                .setButtons(R.string.cancel, null, { answer(false) }, R.string.consent_agree, null, { answer(true) })
                .setCancelable(true) { answer(false) }
                .show() ?: answer(false)
        }
        if (!agreed) return false
        UserRepository.editUser({ setAlarmPushAllowed(true) }, Throwable("CONSENT_${consentType.name}"))
        return isAgreed(activity)
    }
}
