/*
 * Carries the saved filter texts and whether any filter is active.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.filter

class FilterChangeEvent(val channel: String?, val category: String?, @JvmField val filterOn: Boolean)
