/*
 * Lists share channels, each with a lowercase rawName used for string matching.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product

enum class ShareFromType {
    KAKAO,
    KAKAOSTORY,
    FACEBOOK,
    SMS,
    URL,
    BAND;

    val rawName: String = name.lowercase()

    companion object {
        @JvmStatic
        fun isShareFromType(from: String): Boolean {
            return from == KAKAO.rawName || from == KAKAOSTORY.rawName || from == FACEBOOK.rawName || from == SMS.rawName || from == URL.rawName || from == BAND.rawName
        }
    }
}
