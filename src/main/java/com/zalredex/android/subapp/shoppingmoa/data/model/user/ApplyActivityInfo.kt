/*
 * Stores fetched activity info, notifies subscribers, then ends the named logic's report.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import report.ErrorReporter
fun applyActivityInfo(activityInfo: UserActivityInfo, logicName: String) {
    UserRepository.activityInfo = activityInfo
    UserRepository._onUpdateActivityInfo.onNext(Unit)
    ErrorReporter.end(logicName)
}
