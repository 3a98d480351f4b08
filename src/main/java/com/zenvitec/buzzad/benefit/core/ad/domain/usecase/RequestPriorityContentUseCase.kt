/*
 * Forwards a priority-content request to the injected repository. The entry type and the optional
 * click event are first turned into their payload values. The repository's Single is returned as
 * is, so subscribing and threading are left to the caller.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentClickEvent
import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentEntryType
import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.PriorityContentRepository

import io.reactivex.Single

import javax.inject.Inject

class RequestPriorityContentUseCase @Inject constructor(
    private val repository: PriorityContentRepository
) {
    fun requestPriorityContent(
        feedUnitId: String?,
        cursor: String?,
        entryType: PriorityContentEntryType,
        clickEvent: PriorityContentClickEvent?
    ): Single<PriorityContentResponse> {
        // A null click event is passed on as a null payload.
        return repository.requestPriorityContent(feedUnitId, cursor, entryType.payload, clickEvent?.payload)
    }
}
