/*
 * Holds one process-wide timeline item list, loads it page by page through TimelineApi, and
 * announces every change through the event stream. fetchDataAt replaces the whole list, or only
 * scrolls when the requested point lies between upLimit and downLimit; fetchMoreUp and
 * fetchMoreDown prepend or append pages. Each load recomputes those limits, the statRank counters
 * and the paging flags that decide whether loading placeholders sit at either end. A timer
 * refreshes the live item every 60 seconds, and liveItemState is the cached live item that loaded
 * copies are kept in step with. Alarm events update the alarm ids of matching product items in
 * place.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline

import util.StatSender
import coroutine.CoroutineScopeFactory
import android.os.Handler
import android.os.Looper
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmApi
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmApiEvent
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.filter.FilterRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineLimitItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineLiveHeaderItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineLiveItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineLoadingItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineRollingBannerItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineShortCutItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineTimeItem
import guard.WhenGuard
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.launch
import util.Logger
import report.ErrorReporter
import rx.RxUtils
import time.minutes
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object TimelineRepository {
    /**
     * Period of the live refresh timer in seconds, and also its first delay when startLiveRefresh
     * is called with now false.
     */
    private const val LIVE_REFRESH_INTERVAL_SEC = 60

    /**
     * Set only by filterItems from a page's limit item; decides whether a leading loading
     * placeholder is kept and feeds isBackwardAvailable.
     */
    private var backwardAvailable = false
    /**
     * Disposable of the latest upward fetchMore connection, recorded in its autoConnect callback.
     */
    private var backwardTask: Disposable? = null
    private var forwardAvailable = false
    private var forwardTask: Disposable? = null
    private var liveRefreshTimerTask: Disposable? = null
    /**
     * Set when a live request is subscribed and cleared on success or error, so timer ticks that
     * arrive while a request runs are skipped.
     */
    private var liveRefreshing = false
    /**
     * The product item whose recommendation list is currently filled in; fetchRecommendProducts
     * sets it and the delayed clear resets it.
     */
    private var recommendOpenProduct: TimelineProductItem? = null

    @JvmStatic
    internal var downRank = 0

    @JvmStatic
    internal var upRank = 0

    /**
     * Connections of page loads; clearing it disposes them, which happens before every non-cached
     * fetchDataAt and in cancelAllTasks.
     */
    private val timelineTasks = CompositeDisposable()

    // Keeps the cached live item and the freshly loaded one in sync
    private val liveItemChecker = Consumer<TimelineItem> { item ->
        if (item is TimelineLiveItem) {
            // The cache takes the new item's state before the new item reads back from the cache;
            // in the reverse order the fresh data would be replaced by the older cached state.
            liveItemState.setTo(item)
            item.setTo(liveItemState)
        }
    }

    /**
     * The single list behind the timeline; mutations and index lookups are done under
     * synchronized(dataItems), and positions in events index into it.
     */
    private val dataItems: MutableList<TimelineItem> = ArrayList()

    /**
     * A PublishSubject keeps no history, so events sent before a subscriber attaches are lost;
     * event makes up for this with InitialItem.
     */
    private val eventPublisher: PublishSubject<TimelineDataChangeEvent> = PublishSubject.create()

    // Every subscriber first receives the current item list
    @JvmStatic
    val event: Observable<TimelineDataChangeEvent> =
        eventPublisher.startWith(ObservableSource<TimelineDataChangeEvent> { observer ->
            observer.onNext(TimelineDataChangeEvent.InitialItem(getData(), lastScrollPosition))
            // This source runs separately for each subscriber, so the snapshot and scroll position
            // are read at subscribe time; completing it hands the subscriber over to
            // eventPublisher.
            observer.onComplete()
        })

    /**
     * A single-thread executor, so the subscription work of page loads runs one at a time in call
     * order.
     */
    private val scheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    /**
     * The cached live item; getLiveItem and the live change events hand out copies made with
     * TimelineLiveItem(liveItemState), not this instance.
     */
    private val liveItemState = TimelineLiveItem()

    /**
     * Kept apart from timelineTasks so that reloading the timeline does not cancel recommendation
     * fetches; only cancelAllTasks clears it.
     */
    private val recommendProductTask = CompositeDisposable()

    @JvmStatic
    private var downLimit: BirthDay = BirthDay.of(0)

    @JvmStatic
    private var upLimit: BirthDay = BirthDay.of(0)

    /**
     * Stays -1 until a fetch computes a position; new subscribers get it inside InitialItem.
     */
    private var lastScrollPosition = -1

    @JvmStatic
    var timelineMaxAfter = 7

    @JvmStatic
    var timelineMaxBefore = -5

    @JvmStatic
    val isBackwardAvailable: Boolean
        get() = backwardAvailable && RxUtils.isDisposed(backwardTask)

    @JvmStatic
    val isForwardAvailable: Boolean
        get() = forwardAvailable && RxUtils.isDisposed(forwardTask)

    init {
        // Subscribed when the object is first used; the subscription is kept for as long as the
        // process lives.
        AlarmApi.event.subscribe { alarmApiEvent ->
            when (alarmApiEvent) {
                is AlarmApiEvent.AlarmSet -> {
                    // AlarmSet names a single product by id, so only the first matching item gets
                    // the alarm id and an ItemChange event.
                    val (productId, alarmActionId) = alarmApiEvent
                    val productItem = findProductItemById(productId)
                    if (productItem != null) {
                        productItem.product.alarmActionId = alarmActionId
                        notifyItemChanged(productItem)
                    }
                }
                is AlarmApiEvent.AlarmRemove -> {
                    // AlarmRemove carries only the alarm action id, so every product item holding
                    // that id is matched, and more than one may be.
                    val (alarmActionId) = alarmApiEvent
                    synchronized(dataItems) {
                        // Without a scheduler, this chain runs synchronously on the calling thread
                        // while the lock is held.
                        Observable.fromIterable(dataItems)
                            .filter { item -> item is TimelineProductItem }
                            .ofType(TimelineProductItem::class.java)
                            .filter { productItem -> alarmActionId == productItem.product.alarmActionId }
                            .doOnNext { productItem ->
                                if (productItem.product.alarmActionId != null) {
                                    notifyItemChanged(productItem)
                                    productItem.product.alarmActionId = null
                                }
                            }
                            .subscribe()
                    }
                }
                is AlarmApiEvent.AlarmRemoveAll -> {
                    // Every product item that still has an alarm id is reset and announced; items
                    // without one are skipped, so no event is sent for them.
                    synchronized(dataItems) {
                        Observable.fromIterable(dataItems)
                            .filter { item -> item is TimelineProductItem }
                            .ofType(TimelineProductItem::class.java)
                            .doOnNext { productItem ->
                                if (productItem.product.alarmActionId != null) {
                                    notifyItemChanged(productItem)
                                    productItem.product.alarmActionId = null
                                }
                            }
                            .subscribe()
                    }
                }
                else -> WhenGuard.unmatched()
            }
        }
    }

    @JvmStatic
    fun clearRecommendProductsPrevious() {
        val previousProduct = recommendOpenProduct
        if (previousProduct != null) {
            Handler(Looper.getMainLooper()).postDelayed({
                previousProduct.tvshopRecommendProduct.list.clear()
                previousProduct.tvshopRecommendProduct.recoName = ""
                notifyItemChanged(previousProduct)
                // Reset only if no other item was opened during the delay, so a newer open is not
                // forgotten.
                if (recommendOpenProduct === previousProduct) {
                    recommendOpenProduct = null
                }
            }, 600)
        }
    }

    @JvmStatic
    fun fetchDataAt(timePoint: BirthDay, retryCount: Int, logicName: String): Completable =
        fetchDataAt(timePoint, false, retryCount, logicName = logicName)

    @JvmOverloads
    @JvmStatic
    fun fetchDataAt(
        timePoint: BirthDay,
        useCache: Boolean = true,
        retryCount: Int = 0,
        pageSize: Int = 4, logicName: String
    ): Completable {
        Logger.log("fetchDataAt at $logicName $upLimit $downLimit")

        // Already loaded range: only scroll to the requested time point
        if (timePoint.isInRange(upLimit, downLimit) && useCache) {
            // begin is paired with ErrorReporter.end on every path that finishes, cached or
            // loaded.
            ErrorReporter.begin(Throwable(logicName))
            return Completable.create { emitter ->
                if (!emitter.isDisposed) {
                    synchronized(dataItems) {
                        // A live request scrolls to the first TimelineLiveItem; any other request
                        // scrolls to the item matching the time point.
                        var itemPosition =
                            if (timePoint.isLive) {
                                dataItems.findFirstItemPosition(
                                    TimelineLiveItem::class.java
                                )
                            } else {
                                dataItems.findTimeItemPosition(timePoint)
                            }

                        // These three steps move up over a live header, then a shortcut, then a
                        // rolling banner, in that order only. With Banner at 4, ShortCut at 5,
                        // LiveHeader at 6 and Live at 7, the position goes 7 to 6 to 5 to 4, so
                        // the banner is at the top.
                        if (timePoint.isLive && itemPosition > 0 &&
                            dataItems[itemPosition - 1] is TimelineLiveHeaderItem
                        ) {
                            itemPosition -= 1
                        }

                        if (timePoint.isLive && itemPosition > 0 &&
                            dataItems[itemPosition - 1] is TimelineShortCutItem
                        ) {
                            itemPosition -= 1
                        }

                        if (timePoint.isLive && itemPosition > 0 &&
                            dataItems[itemPosition - 1] is TimelineRollingBannerItem
                        ) {
                            itemPosition -= 1
                        }

                        // When no live item exists, fall back to the time item lookup.
                        if (itemPosition == -1) {
                            itemPosition = dataItems.findTimeItemPosition(timePoint)
                        }

                        lastScrollPosition = itemPosition

                        // With a position of -1, no product is ranked upward and every product in
                        // the list is ranked from 1 downward.
                        adjustProductStatRank(dataItems, itemPosition)

                        // Invalid positions produce no scroll event but are still stored in
                        // lastScrollPosition.
                        if (itemPosition >= 0) {
                            eventPublisher.onNext(
                                TimelineDataChangeEvent.ScrollChange(itemPosition)
                            )
                        }
                    }
                }

                emitter.onComplete()

                ErrorReporter.end(logicName)
            }
        }

        // Disposes in-flight page loads, including fetchMore, so their results cannot be applied
        // over the list loaded here.
        cancelTimelineTasks()

        // First page, with order 0 and pageSize items, filtered by the saved channels and
        // categories. The chain is retried up to retryCount times; publish().autoConnect(1) starts
        // it on the first subscription and puts the connection into timelineTasks, so
        // cancelTimelineTasks can stop it even if the caller keeps its own subscription.
        return TimelineApi.fetchTimelineData(
            timePoint.from, timePoint.to, 0, pageSize,
            FilterRepository.getSavedChannelsAsString(false), FilterRepository.getSavedCategoriesAsString(false),
            Throwable(logicName)
        )
            .doOnNext(liveItemChecker)
            .toList()
            .doOnSuccess { newItems ->
                synchronized(dataItems) {
                    // Runs first so that the limit item is removed and the paging flags are
                    // updated before the placeholders below are decided.
                    filterItems(newItems)
                    dataItems.clear()
                    dataItems.addAll(newItems)
                    // Computed before the placeholders are added; loading items carry no time, so
                    // they would not affect it either way.
                    calculateLimit(dataItems)

                    // The same placeholder instance is put at both ends when both directions are
                    // open.
                    val loadingItem = TimelineLoadingItem()
                    if (backwardAvailable) {
                        dataItems.add(0, loadingItem)
                    }
                    if (forwardAvailable) {
                        dataItems.add(loadingItem)
                    }

                    // The same position rules as the cached path, applied to the new list, so a
                    // leading placeholder shifts every position by one.
                    var itemPosition =
                        if (timePoint.isLive) {
                            dataItems.findFirstItemPosition(TimelineLiveItem::class.java)
                        } else {
                            dataItems.findTimeItemPosition(timePoint)
                        }

                    if (timePoint.isLive && itemPosition > 0 &&
                        dataItems[itemPosition - 1] is TimelineLiveHeaderItem
                    ) {
                        itemPosition -= 1
                    }

                    if (timePoint.isLive && itemPosition > 0 &&
                        dataItems[itemPosition - 1] is TimelineShortCutItem
                    ) {
                        itemPosition -= 1
                    }

                    if (timePoint.isLive && itemPosition > 0 &&
                        dataItems[itemPosition - 1] is TimelineRollingBannerItem
                    ) {
                        itemPosition -= 1
                    }

                    if (itemPosition == -1) {
                        itemPosition = dataItems.findTimeItemPosition(timePoint)
                    }

                    lastScrollPosition = itemPosition

                    adjustProductStatRank(dataItems, itemPosition)

                    // unmodifiableList is a read-only view of dataItems, not a copy, so
                    // subscribers see later changes to the list.
                    eventPublisher.onNext(
                        TimelineDataChangeEvent.ItemSetChange(Collections.unmodifiableList(dataItems), itemPosition)
                    )
                    ErrorReporter.end(logicName)
                }
            }
            .subscribeOn(scheduler)
            .retry(retryCount.toLong())
            .toObservable()
            .publish()
            .autoConnect(1) { disposable -> timelineTasks.add(disposable) }
            .toList()
            .ignoreElement()
            .doOnError { e ->
                val ex = Throwable(
                    String.format(
                        Locale.KOREAN,
                        "timePoint: %s\nuseCache: %b\nretryCount: %d",
                        timePoint,
                        useCache,
                        retryCount
                    )
                )
                // The report carries the request parameters as its message but keeps the stack
                // trace of the original failure.
                ex.stackTrace = e.stackTrace

                ErrorReporter.report(ErrorReporter.buildReport(logicName, ex))
                ErrorReporter.end(logicName)

                // The stat is sent in a separate coroutine; doOnError does not consume the error,
                // so the caller still receives it.
                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.errorTimelineLoad)
                }
            }
    }

    @JvmStatic
    private fun fetchMore(order: Int, logicName: String): Completable {
        Logger.log("fetchMore at $logicName $order $upLimit $downLimit")
        ErrorReporter.begin(Throwable(logicName))

        return Single.create<BirthDay> { emitter ->
            if (upLimit.isEmpty() && downLimit.isEmpty()) {
                throw Exception("TimelineRepository \uc5d0 \ub85c\ub529\ub41c \ub370\uc774\ud130\uac00 \uc5c6\ub294 \uc0c1\ud0dc\uc5d0\uc11c fetchMore \uba54\uc11c\ub4dc\ub97c \ud638\ucd9c\ud588\uc2b5\ub2c8\ub2e4.")
            }
            var nextPoint: BirthDay? = null
            if (order > 0) {
                // For example, a downLimit at 14:30 has minuteOfDay 870, so the request starts at
                // today plus 870 minutes.
                nextPoint = BirthDay.today().plus(minutes(downLimit.minuteOfDay()))
            } else if (order < 0) {
                nextPoint = BirthDay.today().plus(minutes(upLimit.minuteOfDay()))
            }
            emitter.onSuccess(nextPoint!!)
        }
            .flatMapObservable { timePoint ->
                TimelineApi.fetchTimelineData(
                    timePoint.from, timePoint.to, order, null,
                    FilterRepository.getSavedChannelsAsString(false), FilterRepository.getSavedCategoriesAsString(false),
                    Throwable(logicName)
                )
            }
            .doOnNext(liveItemChecker)
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { moreData ->
                synchronized(dataItems) {
                    // Updates the paging flags from this page's limit item before deciding whether
                    // a new placeholder goes with it.
                    filterItems(moreData)
                    if (order < 0) {
                        // Walks the page backwards so the product nearest the current top gets the
                        // next rank: from upRank -2, a page [P, A, P] gives its last P -3 and its
                        // first P -4, and upRank becomes -4.
                        var rank = upRank
                        for (i in moreData.size - 1 downTo 0) {
                            if (moreData[i] is TimelineProductItem) {
                                (moreData[i] as TimelineProductItem).statRank = --rank
                            }
                        }
                        upRank = rank

                        // The old leading placeholder is removed and announced before the insert,
                        // so the ItemInsert at 0 applies to a list without it.
                        if (dataItems.isNotEmpty() && dataItems[0] is TimelineLoadingItem) {
                            dataItems.removeAt(0)
                            eventPublisher.onNext(TimelineDataChangeEvent.ItemDelete(0))
                        }
                        if (backwardAvailable) {
                            // The new placeholder is part of moreData, so the ItemInsert event
                            // includes it.
                            moreData.add(0, TimelineLoadingItem())
                        }
                        dataItems.addAll(0, moreData)
                        calculateLimit(dataItems)
                        eventPublisher.onNext(TimelineDataChangeEvent.ItemInsert(0, moreData))
                    } else if (order > 0) {
                        // Counts forward from downRank: from 3, a page [A, P, P] ranks its
                        // products 4 and 5, and downRank becomes 5.
                        var rank = downRank
                        for (i in 0 until moreData.size) {
                            if (moreData[i] is TimelineProductItem) {
                                (moreData[i] as TimelineProductItem).statRank = ++rank
                            }
                        }
                        downRank = rank

                        var lastPosition = dataItems.size
                        if (lastPosition > 0) {
                            lastPosition--
                            if (dataItems[lastPosition] is TimelineLoadingItem) {
                                dataItems.removeAt(lastPosition)
                                eventPublisher.onNext(TimelineDataChangeEvent.ItemDelete(lastPosition))
                            }
                        }
                        // Read after the trailing placeholder is removed, so the insert lands at
                        // the new end.
                        val insertPosition = dataItems.size
                        if (forwardAvailable) {
                            moreData.add(TimelineLoadingItem())
                        }
                        dataItems.addAll(moreData)
                        calculateLimit(dataItems)
                        eventPublisher.onNext(TimelineDataChangeEvent.ItemInsert(insertPosition, moreData))
                    }
                    ErrorReporter.end(logicName)
                }
            }
            .subscribeOn(scheduler)
            .toObservable()
            .publish()
            .autoConnect(1) { task ->
                timelineTasks.add(task)
                // Recording the task keeps isBackwardAvailable or isForwardAvailable false while
                // this load is in flight.
                if (order < 0) {
                    backwardTask = task
                } else if (order > 0) {
                    forwardTask = task
                }
            }
            .toList()
            .ignoreElement()
            .doOnError { e ->
                val ex = Throwable(
                    String.format(
                        Locale.KOREAN,
                        "upLimit: %s\ndownLimit: %s\norder: %d",
                        upLimit,
                        downLimit,
                        order
                    )
                )
                ex.stackTrace = e.stackTrace

                ErrorReporter.report(ErrorReporter.buildReport(logicName, ex))
                ErrorReporter.end(logicName)

                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.errorTimelineLoad)
                }
            }
    }

    @JvmStatic
    fun fetchMoreDown(logicName: String): Completable {
        return fetchMore(1, logicName)
    }

    @JvmStatic
    fun fetchMoreUp(logicName: String): Completable {
        return fetchMore(-1, logicName)
    }

    @JvmStatic
    fun fetchRecommendProducts(productItem: TimelineProductItem): Completable {
        val logicName = "TIMELINE_GET_RECO_ASYNCHRONOUS"
        // The connection goes into recommendProductTask, so cancelAllTasks stops it but timeline
        // reloads do not.
        return TimelineApi.fetchRecommendProducts(productItem.product.id.asInt, Throwable(logicName))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { product ->
                if (recommendOpenProduct !== productItem) {
                    clearRecommendProductsPrevious()
                }
                // Clearing before adding means a repeated fetch for the same item replaces its
                // list instead of duplicating it.
                productItem.tvshopRecommendProduct.list.clear()
                productItem.tvshopRecommendProduct.recoName = product.recoName
                productItem.tvshopRecommendProduct.list.addAll(product.list)
                recommendOpenProduct = productItem
                notifyItemChanged(productItem)
                ErrorReporter.end(logicName)
            }
            .publish()
            .autoConnect(1) { disposable -> recommendProductTask.add(disposable) }
            .toList()
            .ignoreElement()
            .doOnError { e ->
                val ex = Throwable(
                    String.format(
                        Locale.KOREAN,
                        "\ucd94\ucc9c \uc0c1\ud488 \uac00\uc838\uc624\uae30 \uc2e4\ud328\nproductItem: %s",
                        productItem
                    )
                )
                ex.stackTrace = e.stackTrace

                ErrorReporter.report(ErrorReporter.buildReport(logicName, ex))
                ErrorReporter.end(logicName)
            }
    }

    // Takes the limit item off the list and applies its paging flags
    @JvmStatic
    private fun filterItems(list: MutableList<TimelineItem>) {
        val limitItem: TimelineLimitItem?
        if (list.size > 0 && list[0] is TimelineLimitItem) {
            limitItem = list[0] as TimelineLimitItem
            list.remove(limitItem)
        } else {
            limitItem = null
        }
        // A page without a limit item at index 0 leaves both flags as they were.
        if (limitItem != null) {
            backwardAvailable = !limitItem.backwardImpossible
            forwardAvailable = !limitItem.forwardImpossible
        }
        // A page of three or fewer items whose live item has an empty getFiltered() result is
        // emptied entirely, so a header plus an empty live item shows nothing.
        if (list.size <= 3) {
            val liveItem = list.findFirstItem(TimelineLiveItem::class.java)
            if (liveItem != null && liveItem.getFiltered().isEmpty()) {
                list.clear()
            }
        }
    }

    @JvmStatic
    fun findProductById(productId: Int): TvshopProduct? {
        var liveProduct: TvshopProduct? = null
        for (product in liveItemState.list) {
            if (product.id.asInt == productId) {
                liveProduct = product
                break
            }
        }
        synchronized(dataItems) {
            for (item in dataItems) {
                if (item is TimelineProductItem && item.product.id.asInt == productId) {
                    return item.product
                }
            }
        }
        return liveProduct
    }

    @JvmStatic
    fun findProductItemById(id: TvshopProductId): TimelineProductItem? {
        synchronized(dataItems) {
            for (item in dataItems) {
                if (item is TimelineProductItem && item.product.id == id) {
                    return item
                }
            }
        }
        return null
    }

    @JvmStatic
    fun getData(): List<TimelineItem> {
        synchronized(dataItems) {
            return Collections.unmodifiableList(dataItems)
        }
    }

    @JvmStatic
    fun getLiveItem(): TimelineLiveItem {
        return TimelineLiveItem(liveItemState)
    }

    /**
     * Products above start get -1, -2, … counting upward, and products below get 1, 2, …; the item
     * at start is not ranked. For [P, T, P, Live, P, T, P] with start 3, index 2 gets -1, index 0
     * gets -2, index 4 gets 1 and index 6 gets 2, so upRank is -2 and downRank is 2.
     */
    private fun adjustProductStatRank(dataItems: List<TimelineItem>, start: Int) {
        var bannerCount = 0
        for (i in start - 1 downTo 0) {
            if (dataItems[i] is TimelineProductItem) {
                (dataItems[i] as TimelineProductItem).statRank = --bannerCount
            }
        }
        upRank = bannerCount // 상향 끝나는 rank

        bannerCount = 0
        val size = dataItems.size
        for (i in start + 1 until size) {
            if (dataItems[i] is TimelineProductItem) {
                (dataItems[i] as TimelineProductItem).statRank = ++bannerCount
            }
        }
        downRank = bannerCount // 하향 끝나는 rank
    }

    /**
     * Takes the minute of day from the first and last time items, or from now for a live header;
     * -2400 marks a side not yet found. With time items at 10:00, 11:30 and 13:00, up is 600, down
     * is 780, and the limits are today plus those minutes.
     */
    private fun calculateLimit(timelineItems: List<TimelineItem>) {
        var upPosition = -2400
        var downPosition = -2400
        for (item in timelineItems) {
            var calculatedPosition = -1
            if (item is TimelineTimeItem) {
                calculatedPosition = BirthDay.parse(item.originalDateTimeText).minuteOfDay()
            } else if (item is TimelineLiveHeaderItem) {
                calculatedPosition = BirthDay.now().minuteOfDay()
            }

            if (calculatedPosition != -1) {
                if (upPosition == -2400) {
                    upPosition = calculatedPosition
                }
                downPosition = calculatedPosition
            }
        }

        upLimit = BirthDay.today().plus(minutes(upPosition))
        downLimit = BirthDay.today().plus(minutes(downPosition))
    }

    @JvmStatic
    fun cancelAllTasks() {
        cancelTimelineTasks()
        recommendProductTask.clear()
        stopLiveRefresh()
    }

    private fun cancelTimelineTasks() {
        timelineTasks.clear()
    }

    @JvmStatic
    fun changeLiveItem(liveItem: TimelineLiveItem, notify: Boolean) {
        synchronized(dataItems) {
            liveItemState.setTo(liveItem)

            var liveItemClone = TimelineLiveItem(liveItem)
            var pos = dataItems.findFirstItemPosition(TimelineLiveItem::class.java)
            if (pos != -1) {
                dataItems[pos] = liveItemClone
            }
            if (notify) {
                eventPublisher.onNext(TimelineDataChangeEvent.LiveItemChange(liveItemClone, pos))
            }
        }
    }

    @JvmStatic
    fun notifyItemChanged(productId: Int) {
        val productItem = findProductItemById(TvshopProductId(productId))
        if (productItem != null) {
            notifyItemChanged(productItem)
        }
    }

    @JvmStatic
    fun notifyItemChanged(item: TimelineItem) {
        synchronized(dataItems) {
            // indexOf uses equals, so the event refers to the first equal item; items not in the
            // list are ignored.
            val index = dataItems.indexOf(item)
            if (index != -1) {
                eventPublisher.onNext(TimelineDataChangeEvent.ItemChange(index))
            }
        }
    }

    @JvmStatic
    fun notifyLiveItemChange() {
        // Carries a copy of the cached state and the current live position, which is -1 when the
        // list has no live item.
        val pos = dataItems.findFirstItemPosition(TimelineLiveItem::class.java)
        eventPublisher.onNext(TimelineDataChangeEvent.LiveItemChange(TimelineLiveItem(liveItemState), pos))
    }

    @JvmStatic
    fun notifyScrollChange(position: Int) {
        synchronized(dataItems) {
            // Positions outside the list are ignored.
            if (position >= 0 && position < dataItems.size) {
                eventPublisher.onNext(TimelineDataChangeEvent.ScrollChange(position))
            }
        }
    }

    private fun refreshLiveItem() {
        if (liveRefreshing) {
            return
        }
        val logicName = "TIMELINE_UPDATE_LIVE"
        TimelineApi.fetchLiveItem(Throwable(logicName))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { liveRefreshing = true }
            .doOnError { e ->
                val ex: Throwable = Exception("\uc0dd\ubc29\uc1a1 \uc0c8\ub85c\uace0\uce68 \uc2e4\ud328")
                ex.stackTrace = e.stackTrace

                ErrorReporter.report(ErrorReporter.buildReport(logicName, ex))
                ErrorReporter.end(logicName)

                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.errorLiveLoad)
                }
                liveRefreshing = false
            }
            .doOnSuccess { newLiveItem ->
                if (liveItemState != newLiveItem) {
                    // Keeps the previous liveContents when the new response has none.
                    if (newLiveItem.liveContents == null && liveItemState.liveContents != null) {
                        newLiveItem.liveContents = liveItemState.liveContents
                    }
                    liveItemState.setTo(newLiveItem)

                    // A copy goes into the list and the event, so the cache instance itself is
                    // never handed out.
                    val liveItemClone = TimelineLiveItem(liveItemState)
                    synchronized(dataItems) {
                        val pos = dataItems.findFirstItemPosition(TimelineLiveItem::class.java)
                        if (pos != -1) {
                            dataItems[pos] = liveItemClone
                        }
                        eventPublisher.onNext(TimelineDataChangeEvent.LiveItemChange(liveItemClone, pos))
                    }
                }
                // Cleared here and in doOnError, so the next timer tick can refresh again.
                liveRefreshing = false
                ErrorReporter.end(logicName)
            }
            .subscribe()
    }

    @JvmStatic
    fun resetContents() {
        // Delegates to TimelineApi.reset.
        TimelineApi.reset()
    }

    @JvmStatic
    fun startLiveRefresh(now: Boolean) {
        // Stops any running timer first, so only one timer runs at a time.
        stopLiveRefresh()
        Logger.log("startLiveRefresh now $now")
        // With now set, the first tick fires at once; after that it ticks every 60 seconds on the
        // computation scheduler.
        liveRefreshTimerTask = Observable.interval(
            if (now) 0L else LIVE_REFRESH_INTERVAL_SEC.toLong(),
            LIVE_REFRESH_INTERVAL_SEC.toLong(),
            TimeUnit.SECONDS,
            Schedulers.computation()
        ).subscribe { refreshLiveItem() }
    }

    @JvmStatic
    fun stopLiveRefresh() {
        // Disposes only when RxUtils.isDisposed reports the timer is still active.
        if (!RxUtils.isDisposed(liveRefreshTimerTask)) {
            Logger.log("stopLiveRefresh ")
            liveRefreshTimerTask?.dispose()
        }
    }

    @JvmStatic
    fun onTimeChanged() {
    }
}
