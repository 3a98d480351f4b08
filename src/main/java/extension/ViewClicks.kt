package extension

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable

/** The view's clicks, for call sites that pass the view: `clicks(button).subscribe(...)`. */
fun clicks(view: View): Observable<Unit> = view.clicks()
