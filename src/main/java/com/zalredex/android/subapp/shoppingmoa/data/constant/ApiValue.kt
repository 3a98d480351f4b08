/*
 * Compile-time constants: the OS name, API and tab versions, a service code and a product-count
 * limit.
 */
package com.zalredex.android.subapp.shoppingmoa.data.constant

object ApiValue {
    const val OS_NAME = "android"
    const val API_VERSION = "11"
    const val API_TAB_VERSION = "10"
    const val SERVICE_CODE = "tvshop"
    const val MY_MENU_PRODUCT_MAX_COUNT = 6
}
