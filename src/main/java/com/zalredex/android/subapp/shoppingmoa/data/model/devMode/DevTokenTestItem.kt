/*
 * Pairs a display name with a preference key and, at construction, splits the stored value on
 * hyphens into three separate strings.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.devMode

import common.PrefKeyType
import util.PrefStore

class DevTokenTestItem(
    var name: String,
    var tokenValueKey: PrefKeyType,
) {
    /**
     * Each property checks the key first, so all three stay empty when it is missing; otherwise
     * each takes its own index from the split.
     */
    var tokenTestFirstValue: String = if (PrefStore.contains(key = tokenValueKey)) {
        PrefStore.get(key = tokenValueKey, default = "0-0-0").split("-")[0]
    } else ""

    var tokenTestSecondValue: String = if (PrefStore.contains(key = tokenValueKey)) {
        PrefStore.get(key = tokenValueKey, default = "0-0-0").split("-")[1]
    } else ""

    var tokenTestThirdValue: String = if (PrefStore.contains(key = tokenValueKey)) {
        PrefStore.get(key = tokenValueKey, default = "0-0-0").split("-")[2]
    } else ""
}
