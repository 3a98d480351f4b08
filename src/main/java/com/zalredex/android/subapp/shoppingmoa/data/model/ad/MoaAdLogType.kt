/*
 * Ad log event kinds, each carrying a lowercase form of its name.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.ad

enum class MoaAdLogType {
    SHOW,
    CLICK,
    ;

    /**
     * Locale-independent lowercase of the constant name, e.g. CLICK gives "click".
     */
    val rawName = name.lowercase()
}
