package com.zalredex.android.subapp.shoppingmoa.data.model.devMode

import s6.PrefKey
import util.PrefStore

class DevABTestItem(
    var name: String,
    var abTestTypeKey: PrefKey
) {
    /**
     * Read once at construction, so later changes to abTestTypeKey are not reflected.
     */
    var abTestType: String = PrefStore.get(abTestTypeKey, "")
}
