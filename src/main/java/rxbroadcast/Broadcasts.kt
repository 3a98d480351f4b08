package rxbroadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import io.reactivex.Observable

/** The broadcasts matching [filter], while subscribed (a receiver registered on [context]). */
fun fromIntentFilter(context: Context, filter: IntentFilter): Observable<Intent> = Observable.create { emitter ->
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = emitter.onNext(intent)
    }
    ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    emitter.setCancellable { context.unregisterReceiver(receiver) }
}
