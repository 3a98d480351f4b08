package com.zalredex.android.subapp.shoppingmoa.data.model

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import util.PrefStore

object ProductRecommend {

    const val ENTITY_RECO = "entity_reco"
    const val AUTO_CONTENTS_RECO = "auto_contents_reco"

    // Outside the real server the group is read from preferences.
    @JvmStatic
    var entityRecoGroup: String = "a"
        get() = if (ApiUrls.isRealServer) {
            field
        } else {
            // Off the real server, a value set through the setter is never returned, and a missing
            // preference yields "a".
            PrefStore.get(PrefKey.ENTITY_RECO, "a")
        }

    // Outside the real server the group is read from preferences.
    @JvmStatic
    var autoContentsRecoGroup: String = "a"
        get() = if (ApiUrls.isRealServer) {
            // On the real server, the last assigned value is returned, starting from "a".
            field
        } else {
            PrefStore.get(PrefKey.AUTO_CONTENTS_RECO, "a")
        }
}
