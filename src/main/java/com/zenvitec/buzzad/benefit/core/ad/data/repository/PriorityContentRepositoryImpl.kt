/*
 * Forwards priority content requests unchanged to the injected data source and returns its Single
 * as is, with no caching, mapping or error handling of its own.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.data.source.PriorityContentDataSource
import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.PriorityContentRepository
import io.reactivex.Single
import javax.inject.Inject

class PriorityContentRepositoryImpl @Inject constructor(private val dataSource: PriorityContentDataSource) : PriorityContentRepository {
    override fun requestPriorityContent(
        feedUnitId: String?,
        cursor: String?,
        entryType: String,
        clickEvent: String?
    ): Single<PriorityContentResponse> {
        // Nullable arguments pass through as null, and the data source decides which of them
        // become request parameters.
        return dataSource.requestPriorityContent(feedUnitId, cursor, entryType, clickEvent)
    }
}
