/*
 * Holds one autocomplete suggestion whose getters normalize the raw fields: an empty cate or
 * cateName reads as null, and date reads as a Korean month-day label or null. type is derived from
 * those getters, so it is 2 only when date formats, else 1 when cate is non-empty, else 0.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.autoComplete

import com.zalredex.android.subapp.shoppingmoa.util.Typed
import com.zalredex.android.subapp.shoppingmoa.util.text.DigitsUtil
import java.util.Locale

class AutoCompleteItem(query:String?, cate:String?, cateName:String?, date:String?) : Typed {
    override val type: Int get() {
        return if (null != date) {
            2
        } else if (null != cate) {
            1
        } else 0
    }

    var query: String = if (query.isNullOrEmpty()) "" else query
    var cate: String? =cate
        get() {
            if (field.isNullOrEmpty()) {
                field = null;
            }
            return field
        }

    var cateName: String? = cateName
        get() {
            if (field.isNullOrEmpty()) {
                field = null;
            }
            return field
        }

    var date: String? = date
        get() {
            // Characters 5-6 give the month and 7-8 the day, so digits whose positions 5-8 are
            // 0315 yield 3월 15일. A value shorter than 8, or one that DigitsUtil rejects, reads as
            // null.
            if (field != null && field!!.length >= 8 && DigitsUtil.isDigits(field)) {
                val month = field!!.substring(4, 6).toInt()
                val day = field!!.substring(6, 8).toInt()
                return String.format(Locale.KOREAN, "%d월 %d일", month, day)
            }
            return null
        }
}
