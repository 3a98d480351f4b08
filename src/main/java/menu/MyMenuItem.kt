package menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.net.URL

/** A row of my menu: its title and icon, the web page it opens (if any) and its key. */
data class MyMenuItem(@StringRes val title: Int, @DrawableRes val icon: Int, val url: URL?, val key: String)
