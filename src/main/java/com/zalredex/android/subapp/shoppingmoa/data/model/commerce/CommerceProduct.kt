/*
 * Defines the fields shared by commerce products and builds one display string from the option
 * list, recomputed on every read of optionString.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.commerce

import java.net.URL

interface CommerceProduct {
    val id: Int
    val productId: String
    val productName: String
    val promotionalGift: String?
    val mainImage: URL?
    val option: List<String>?
    val storeName: String?
    val quantity: Int
    val sellerName: String
    val optionString: String?
        get() {
            // Joins the options with " / ", so ["Red", "L"] gives "Red / L"; a null or empty list
            // leaves null.
            var str: String? = null
            option?.forEach {
                if (str == null) {
                    str = it
                } else {
                    str += " / $it"
                }
            }
            return str
        }
}
