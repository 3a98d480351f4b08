package browser

import android.content.Context
import android.widget.ArrayAdapter
import com.zalredex.android.subapp.shoppingmoa.R

/** The in-app browser's "more" menu: open in another browser, copy the address, share (in this order). */
class BrowserListAdapter(context: Context) : ArrayAdapter<String>(
    context,
    android.R.layout.simple_list_item_1,
    context.resources.getStringArray(R.array.app_browser_menu).toList(),
)
