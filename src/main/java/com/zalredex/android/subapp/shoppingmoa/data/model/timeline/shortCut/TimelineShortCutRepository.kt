/*
 * Holds fetched timeline shortcuts in memory as an original list and a view list derived from it.
 * load fetches through TimelineShortCutApi and uses an empty list on any failure. It then clears
 * badges that fall outside their window and builds the view list from shortcuts active at that
 * moment, renumbered by rank. getViewTimelineShortCuts returns an empty list until a load has
 * finished.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.shortCut

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

import util.Logger

import report.ErrorReporter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TimelineShortCutRepository {

    private var tempViewTimelineShortCuts :List<TimelineShortCut> = listOf()
    private var originalTimelineShortCuts:List<TimelineShortCut> = listOf()

    fun getViewTimelineShortCuts(): List<TimelineShortCut> = tempViewTimelineShortCuts

    // Keeps the badge only while the given time lies inside the badge period.
    private fun checkBadgeDate(c: BirthDay =  BirthDay.now()): List<TimelineShortCut> {
        // Both bounds are inclusive, and a missing start or end date turns the badge off.
        return originalTimelineShortCuts.toList().map { timelineShortCut ->
            timelineShortCut.copy(
                isBadge = timelineShortCut.isBadge
                        && timelineShortCut.badgeStartDatetime != null
                        && timelineShortCut.badgeEndDatetime != null
                        && c <= timelineShortCut.badgeEndDatetime!!
                        && c >= timelineShortCut.badgeStartDatetime!!
            )
        }
    }

    // Shortcuts active at the given time, ordered by rank and renumbered from 1.
    private fun checkDate(c: BirthDay =  BirthDay.now()): List<TimelineShortCut> {
        return originalTimelineShortCuts.toList()
            .filter { it.startDatetime < c && c < it.endDatetime }
            .sortedBy { it.rank }
            .mapIndexed { index, timelineShortCut ->

            timelineShortCut.copy(rank = index + 1)
        }.also {
            Logger.log("TimelineShortCutRepository load, ${it.size}")
        }
    }
    suspend fun load(logicName:String = ""): Unit = withContext(Dispatchers.IO){
        // Starts an error-report entry labelled with logicName, which ErrorReporter.end closes at
        // the end of load.
        ErrorReporter.report(Throwable(logicName))
        // Any exception from the request or the decoding leaves the originals empty instead of
        // propagating.
        originalTimelineShortCuts = runCatching {
            TimelineShortCutApi.getTimelineShortCut().also {
                Logger.log("timelineShortCut size : ${it.size}")
            }.ifEmpty { listOf() }
        }.getOrDefault(listOf())
        "TimelineShortCutRepository load, ${originalTimelineShortCuts.size}".also { message ->
            Logger.log(message)
            ErrorReporter.report(message)
        }

        // This must run before checkDate, which copies the originals, so the view list carries the
        // corrected badge flags.
        originalTimelineShortCuts = checkBadgeDate()
        tempViewTimelineShortCuts = checkDate()
        ErrorReporter.end(logicName)
    }
}
