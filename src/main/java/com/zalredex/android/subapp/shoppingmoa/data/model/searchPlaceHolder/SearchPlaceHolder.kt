/*
 * Holds the search placeholder fields from the last server response in process-wide mutable
 * properties, which Java code can reach as statics. parse overwrites them from a JSON object. When
 * the object is first used, its init block subscribes clear to UserRepository.onNewUser, so a user
 * change empties the fields.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.searchPlaceHolder

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.json.asString
import kotlinx.serialization.json.JsonObject
import util.Logger
import util.PrefStore

object SearchPlaceHolder {
    const val PLACEHOLDER_TYPE = "placeholder_type"

    // On dev servers the type is read from preferences instead of the stored value
    @JvmStatic
    var abTestType = "a"
        get() {
            return if (ApiUrls.isRealServer) {
                Logger.log("getSavedABTestType real url mode abTestType : $field")
                field
            } else {
                val newABTestType = PrefStore.get(PrefKey.ABTEST_SEARCH_PLACEHOLDER_TYPE, "a")
                Logger.log("getSavedABTestType dev url mode abTestType : $newABTestType")
                newABTestType
            }
        }
    @JvmStatic
    var query = ""
    @JvmStatic
    var type = ""
    @JvmStatic
    var comment = ""
    @JvmStatic
    var placehold = ""

    init {
        // The subscription is made only once, when this object is first initialised, so a new user
        // earlier than that triggers no clear.
        UserRepository.onNewUser.subscribe {
            clear()
        }
    }

    fun clear () {
        query = ""
        type = ""
        comment = ""
        placehold = ""
    }

    @JvmStatic
    fun parse(result: JsonObject) {
        Logger.log("parse result : $result")

        // Each key is the property's own name, for example "comment". A missing key throws at !!,
        // and because the assignments run in order, any fields before it have already been
        // overwritten.
        comment =  result[SearchPlaceHolder::comment.name]!!.asString
        placehold = result[SearchPlaceHolder::placehold.name]!!.asString
        query =  result[SearchPlaceHolder::query.name]!!.asString
        type = result[SearchPlaceHolder::type.name]!!.asString
    }

}
