/*
 * Pairs a display name with a preference key and reads that key's stored string once, at
 * construction, with an empty-string default.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.devMode

import common.PrefKeyType
import util.PrefStore

class DevABTestItem(
    var name: String,
    var abTestTypeKey: PrefKeyType
) {
    var abTestType: String = PrefStore.get(abTestTypeKey, "")
}
