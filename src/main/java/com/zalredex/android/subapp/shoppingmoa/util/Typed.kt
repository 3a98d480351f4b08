/*
 * Lets the items of a mixed list report a view type to an adapter.
 */
package com.zalredex.android.subapp.shoppingmoa.util

/** An item of a list of several kinds; its type tells an adapter which view shows it. */
interface Typed {
    val type: Int
}
