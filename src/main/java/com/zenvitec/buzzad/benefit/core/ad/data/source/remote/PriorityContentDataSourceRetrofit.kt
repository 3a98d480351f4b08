/*
 * Builds the query parameters for a priority content request from the global BuzzAdBenefitBase
 * core and the caller's arguments, then hands the map to PriorityContentApi and returns its
 * Single.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.data.source.PriorityContentDataSource
import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentResponse
import com.zenvitec.buzzad.benefit.core.network.PriorityContentApi
import io.reactivex.Single
import javax.inject.Inject

class PriorityContentDataSourceRetrofit @Inject constructor(private val priorityContentApi: PriorityContentApi) :
    PriorityContentDataSource {
    override fun requestPriorityContent(
        feedUnitId: String?,
        cursor: String?,
        entryType: String,
        clickEvent: String?
    ): Single<PriorityContentResponse> {
        val appKey: String = BuzzAdBenefitBase.getInstance().getCore().getAppId()
        val deviceId = BuzzAdBenefitBase.getInstance().getCore().getUserProfile().getUserDeviceId()
        val ifa = BuzzAdBenefitBase.getInstance().getCore().getUserProfile().getAdId()
        val userId = BuzzAdBenefitBase.getInstance().getCore().getUserProfile().getUserId() ?: ""
        // app_id and feed_unit_id are parsed with toLong, so a non-numeric value throws
        // NumberFormatException right here, before any Single exists. A null ad ID becomes the
        // text "null" through the template, while a null user ID becomes an empty string.
        val params = mutableMapOf<String, Any>(
            "app_id" to appKey.toLong(),
            "device_id" to deviceId,
            "ifa" to "$ifa",
            "publisher_user_id" to userId,
            "entry_type" to entryType
        )

        // Optional arguments are added only when non-null, so absent ones are left out of the
        // request.
        if (feedUnitId != null) {
            val feedUnitIdNumber = feedUnitId.toLong()
            params.put("feed_unit_id", feedUnitIdNumber)
        }
        if (cursor != null) {
            params.put("cursor", cursor)
        }
        if (clickEvent != null) {
            params.put("click_event", clickEvent)
        }
        return priorityContentApi.requestPriorityContent(params)
    }

}
