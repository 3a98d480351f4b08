/*
 * Keeps the top-tab list in a singleton in two stages: originalTopTabItems holds the raw set from
 * MainTopTabApi or serverlessTopItems, and _viewTopTabItems holds the filtered, re-ranked list
 * that callers read. load fetches when forced or once at least an hour has passed since
 * mainTopTabUpdatedTime; otherwise it recomputes from the cached raw set. Either way,
 * checkBadgeDate rewrites the badge flags in the raw set before checkDate filters by the validity
 * window and renumbers rank. loadException builds the lists from the built-in set through
 * checkAlias instead of the network.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.mainTopTab

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import time.hours
import time.toText
import report.ErrorReporter
import util.Logger

object MainTopTabRepository {
    val TAG = MainTopTabRepository::class.java.canonicalName
    const val HOME_TOP_TAB_NUMBER_WIDTH_MAXIMUM: Int = 5
    val HOME_TOP_TAB_TIMELINE: String = "timeline"

    /**
     * Time of the last full refresh; load subtracts it from now to decide whether the hourly
     * refetch is due.
     */
    internal var mainTopTabUpdatedTime: BirthDay = BirthDay.of(0)

    internal var originalTopTabItems: List<TopTabItem> = serverlessTopItems

    private var _viewTopTabItems: List<TopTabItem> = emptyList()
    val viewTopTabItems get() = _viewTopTabItems

    fun clear() {
        _viewTopTabItems = emptyList()
        val clear = "clear ${_viewTopTabItems.size}"
        Logger.log(TAG + " " + clear)
        ErrorReporter.report(clear)
    }

    /**
     * 모든 수동 상단 탭 아이템 중 특정 alias 를 가지고 있는 아이템을 찾아서
     * 어드민 처리한 데이터와, 앱 자체 데이터중 동일한 alias 값에 id 값 대체
     */
    private suspend fun checkAlias(
        newTopTabItems: List<TopTabItem> = originalTopTabItems,
        alias: String = HOME_TOP_TAB_TIMELINE
    ): List<TopTabItem> = withContext(Dispatchers.Default) {
        // Only the first matching raw item supplies the id. Item aliases are lowercased but the
        // alias argument is not, so the argument must already be lowercase to match.
        val findAlias = originalTopTabItems.firstOrNull { it.alias.lowercase() == alias }
        newTopTabItems.map {
            if (it.alias.lowercase() == alias && findAlias != null) {
                it.copy(id = findAlias.id)
            } else {
                it
            }
        }.also { Logger.i("checkAlias size : ${it.size}") }
    }

    /**
     * 모든 수동 상단 탭 아이템 중 특정기간에만 뱃지 옵션이 켜져 있는 아이템 On/Off 처리
     */
    suspend fun checkBadgeDate(
        now: BirthDay = BirthDay.now()
    ): List<TopTabItem> = withContext(Dispatchers.Default) {
        originalTopTabItems.toList().map { tab ->
            val isBadge = if (tab.isBadge) {
                // The badge stays on only when both bounds are set and now lies in the inclusive
                // range; a missing bound turns it off.
                tab.badgeStartDatetime?.let { badgeStartDatetime ->
                    tab.badgeEndDatetime?.let { badgeEndDatetime ->
                        now in badgeStartDatetime..badgeEndDatetime
                    } ?: false
                } ?: false
            } else {
                false
            }
            tab.copy(isBadge = isBadge)
        }
    }

    /**
     * 수동 상단 탭 아이템 중 유효기간에 따라 노출 여부 제어
     */
    suspend fun checkDate(
        now: BirthDay = BirthDay.now()
    ): List<TopTabItem> = withContext(Dispatchers.Default) {
        originalTopTabItems.toList().filter {
            // Both bounds are exclusive here, unlike the inclusive ranges in checkBadgeDate and
            // topTabItemDateCheck.
            it.startDatetime < now && now < it.endDatetime
        }.sortedBy {
            // Sorting and then mapIndexed renumbers the survivors densely: ranks 3, 7 and 10 with
            // the 7 expired become 1 and 2.
            it.rank
        }.mapIndexed { index, item ->
            item.copy(rank = index + 1)
        }.also {
            Logger.i("load, ${it.size}")
        }
    }

    /**
     * API 요청을 통해 상단 탭 데이터 로드
     */
    suspend fun load(
        isStrict: Boolean = true
    ): List<TopTabItem> = withContext(Dispatchers.Default) {
        val interval = BirthDay.now().minus(mainTopTabUpdatedTime)
        Logger.i("${interval.toText()}분")
        // The default isStrict of true skips the interval check and always fetches.
        if (isStrict || interval >= hours(1)) { // 1시간마다 데이터 리프레시
            try {
                val result = MainTopTabApi.getMainTopTabs()
                Logger.log(TAG + " " + "size : ${result.size}")
                // An empty response is treated like a failure and falls back to the built-in tabs.
                if (result.isNotEmpty()) {
                    result
                } else {
                    serverlessTopItems
                }
            } catch (e: Throwable) {
                // Any Throwable, not only network errors, falls back to the built-in tabs.
                serverlessTopItems
            }.also {
                originalTopTabItems = it
                val loadMessage = "load, ${originalTopTabItems.size}"
                Logger.i(loadMessage)
                ErrorReporter.report("$TAG $loadMessage")

                // checkBadgeDate reads originalTopTabItems rather than taking an argument, so the
                // assignment above must come first.
                originalTopTabItems = checkBadgeDate()
            }

            checkDate().also {
                // The refresh time is stamped only on the fetch path, so cached recomputes never
                // push the next hourly fetch later.
                mainTopTabUpdatedTime = BirthDay.now()

                _viewTopTabItems = it
            }
        } else {
            // The cached path re-evaluates badges and windows against the current time, so tabs
            // can expire without a fetch.
            originalTopTabItems = checkBadgeDate()
            val viewTopTabItems = checkDate()

            // A size difference counts as a change; otherwise zip compares the items pairwise.
            val isChanged = viewTopTabItems.size != MainTopTabRepository.viewTopTabItems.size || viewTopTabItems.zip(
                MainTopTabRepository.viewTopTabItems
            ).any { (t1, t2) ->
                t1 != t2
            }
            Logger.i("load isChanged : $isChanged")
            if (isChanged) {
                ErrorReporter.report("$TAG load isChanged : $viewTopTabItems != $originalTopTabItems")
                _viewTopTabItems = viewTopTabItems
            }
        }
        // Returns either the newly assigned list or the previous one when nothing changed.
        viewTopTabItems
    }

    /**
     * 기본 상단 탭 데이터로 대체하여 로드
     */
    suspend fun loadException() = withContext(Dispatchers.Default) {
        val interval = BirthDay.now().minus(mainTopTabUpdatedTime)
        Logger.i("${interval.toText()}분")

        originalTopTabItems = serverlessTopItems
        // checkAlias defaults to reading originalTopTabItems, so aliases resolve against the
        // built-in set assigned just before.
        originalTopTabItems = checkAlias()
        Logger.i("load, ${originalTopTabItems.size}")
        _viewTopTabItems = checkDate()

        mainTopTabUpdatedTime = BirthDay.now()
    }

    /**
     * 테스트용으로 전달받은 데이터를 원본 데이터로 대체
     */
    suspend fun testDataInject(topTabItems: List<TopTabItem>) = withContext(Dispatchers.Default) {
        originalTopTabItems = topTabItems
    }


    /**
     *  상단 탭 날짜 확인하여 보여주는 상단 탭 바 날짜가 지난 상단 탭 알림이 있는지 확인
     */
    fun topTabItemDateCheck(): Boolean {
        val tag1 = "topTabItemDateCheck : 유효하지 않은 탭 날짜가 있는지 확인"
        Logger.log(TAG + " " + tag1)
        ErrorReporter.report("$TAG $tag1")

        // An empty view list reports false, the same as a list holding an expired tab.
        if (viewTopTabItems.isEmpty()) return false

        val currentDatetime = BirthDay.now()
        // Returns true only when every visible tab's inclusive window contains the current time.
        return viewTopTabItems.filter {
            !(currentDatetime in it.startDatetime..it.endDatetime)
        }.isEmpty()
    }

}
