package model

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

/** An item with the date it belongs to (when the user liked or last viewed it). */
data class DatedItem<out T>(val date: BirthDay, val item: T)
