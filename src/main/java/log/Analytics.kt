package log

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import io.jalvato.statistics.EventQueue

/** The app's analytics. [main] is the attribution SDK's event queue: events wait up to 5 s, flush sends them now. */
object Analytics {
    @JvmStatic
    val main: EventQueue
        get() = EventQueue.getInstance(AppContextProvider.context)
}
