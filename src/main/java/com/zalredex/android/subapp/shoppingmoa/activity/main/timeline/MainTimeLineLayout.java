/*
 * Drives the schedule tab of the main screen: a vertical RecyclerView of time headers, live
 * headers, products and a rolling banner, with a horizontal date bar, a search bar, a filter
 * button and four state layouts of which one is shown at a time. The constructor subscribes to
 * TimelineRepository events and applies each one to the adapter's list. Clicks, a new user, a
 * filter change or a resume on a later day request data through TimelineRepository.fetchDataAt
 * with the shared LoadingObserver. Scrolling drives paging, the sticky header, the live button,
 * date selection and the alarm tooltip.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline;

import util.PrefStore;
import util.Logger;
import time.AlarmTimeKt;
import report.ErrorReporter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity;
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainTabLayout;
import com.zalredex.android.subapp.shoppingmoa.activity.main.layout.TimelineItemAnimator;
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.holder.LiveHeaderHolder;
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.holder.ProductItemHolder;
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.holder.TimeHeaderHolder;
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.holder.TimelineItemHolder;
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.timer.TimelineTimer;
import popup.PopupLauncher;
import databinding.MainTimelineBinding;
import com.zalredex.android.subapp.shoppingmoa.data.constant.DB;
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls;
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls;
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdRepository;
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.LiveStatus;
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId;
import com.zalredex.android.subapp.shoppingmoa.data.model.searchPlaceHolder.SearchPlaceHolder;
import com.zalredex.android.subapp.shoppingmoa.data.model.searchPlaceHolder.SearchPlaceHolderApi;
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineDataChangeEvent.InitialItem;
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineDataChangeEvent.ItemChange;
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineDataChangeEvent.ItemDelete;
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineDataChangeEvent.ItemInsert;
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineDataChangeEvent.ItemSetChange;
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineDataChangeEvent.LiveItemChange;
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineDataChangeEvent.ScrollChange;
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineRepository;
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.filter.FilterRepository;
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineItem;
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineLiveHeaderItem;
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineLiveItem;
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem;
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineRollingBannerItem;
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineTimeItem;
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository;
import util.NetworkChecker;
import util.StatSender;
import kotlinx.serialization.json.JsonObject;
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay;
import com.zalredex.android.subapp.shoppingmoa.util.rx.RxJavaUtil;
import com.zalredex.android.subapp.shoppingmoa.util.RequestWrapper;
import util.ScreenUtils;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import util.Dimensions;
import logging.ActivityLogger;
import com.zalredex.android.subapp.shoppingmoa.util.ViewClicks;

public class MainTimeLineLayout extends MainTabLayout {
    /**
     * Log prefix used by every Logger and ErrorReporter call in this class.
     */
    static final String TAG = MainTimeLineLayout.class.getName();
    private final MainActivity activity;
    private final MainTimelineBinding binding;
    private final TimelineDateBar dateBar;
    /**
     * Bound to the main looper, so the delayed refreshTimeline posted from onResume runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only between onResume and onPause; onPause unregisters it and sets it back to null.
     */
    private BroadcastReceiver timeTickReceiver;
    /**
     * Holder pinned in timelineStickyRoot above the list. It is taken from the RecyclerView's pool
     * or built fresh, and is returned to that pool when a row of a different type becomes the
     * sticky one.
     */
    private TimelineItemHolder stickyHolder;
    /**
     * Item the sticky holder was last chosen for. Only its type is compared, so a new holder is
     * fetched only when the sticky row changes kind.
     */
    private TimelineItem currentItem;
    /**
     * Holds the list this class edits directly in each event handler. Each edit is followed by the
     * matching notify call so the RecyclerView stays in step with it.
     */
    private TimelineAdapter adapter;
    private LinearLayoutManager layoutManager;

    // observers
    public final LoadingObserver observerDefaultLoading = new LoadingObserver();

    // lastpause 관련
    private long lastPausedTime;

    // member variables for alarm tool tips
    private boolean tooltipEligible = false;
    /**
     * Public so refreshSearchPlaceholder can move focus to it through activity.mainTimeLineLayout
     * when the search field already has text.
     */
    public ConstraintLayout timeline_layout;

    // 스크롤 위치 저장
    private int lastScrollPosition = -1;

    /**
     * Wiring order matters here: setupViews creates adapter and layoutManager before any
     * subscription below can deliver an event that touches them. All Rx subscriptions go into
     * disposablesOnDestroy, so they last until the activity is destroyed.
     */
    public MainTimeLineLayout(MainActivity activity, View mainTimelineLayout, MainTimelineBinding binding) {
        super(mainTimelineLayout);
        this.activity = activity;
        this.binding = binding;
        this.isSelected = true;
        this.dateBar = binding.timelineDatebar;
        timeline_layout = binding.timelineLayout;
        // Shows the left and right fade backgrounds only while the date bar can still scroll that
        // way. For example, at the far left canScrollHorizontally(-1) is false, so the left
        // background is GONE.
        binding.timelineDatebar.getViewTreeObserver().addOnScrollChangedListener(()->{
            boolean scrollLeft = binding.timelineDatebar.canScrollHorizontally(-1);
            if(!scrollLeft){
               binding.timelineDatebarLeftBg.setVisibility(View.GONE);
            }
            else{
                binding.timelineDatebarLeftBg.setVisibility(View.VISIBLE);
            }

            boolean scrollRight = binding.timelineDatebar.canScrollHorizontally(1);
            if(!scrollRight){
                binding.timelineDatebarRightBg.setVisibility(View.GONE);

            }
            else{
                binding.timelineDatebarRightBg.setVisibility(View.VISIBLE);

            }
        });
        setupViews();

        // Repository events arrive as one stream of TimelineDataChangeEvent subtypes. Each is
        // routed to its handler below, which keeps adapter.items and its notifications in step.
        activity.disposablesOnDestroy.add(
            TimelineRepository.getEvent()
                .doOnSubscribe(disposable -> Logger.log(TAG + " " + "TimelineRepository.event 구독 시작"))
                .doOnDispose(() -> Logger.log(TAG + " " + "TimelineRepository.event 구독 해제"))
                .subscribe(event -> {
                        try {
                            // The checks run in the written order and the first match wins. An
                            // event matching none of them is ignored.
                            if (event instanceof InitialItem) onTimelineInitialItem((InitialItem) event);
                            else if (event instanceof ItemInsert) onTimelineItemInsert((ItemInsert) event);
                            else if (event instanceof ItemDelete) onTimelineItemDelete((ItemDelete) event);
                            else if (event instanceof ItemSetChange) onTimelineItemSetChange((ItemSetChange) event);
                            else if (event instanceof ScrollChange) onTimelineScrollChange((ScrollChange) event);
                            else if (event instanceof LiveItemChange) onTimelineLiveItemChange((LiveItemChange) event);
                            else if (event instanceof ItemChange) onTimelineItemChange((ItemChange) event);
                        } catch (Exception e) {
                            // Any exception from a handler is reported and logged here instead of
                            // reaching the subscriber, which keeps the subscription alive for
                            // later events.
                            ErrorReporter.report(e);
                            Logger.e(TAG + " " + "TimelineRepository.event.subscribe()", e);
                        }
                    }
                )
        );

        // Events about a new user are held back until the activity is resumed. Each one then
        // clears the timeline, reloads ads and fetches the schedule around the current time.
        activity.disposablesOnDestroy.add(RxJavaUtil.bufferUntilResumed(UserRepository.getOnNewUser(), activity.getLifecycle()).subscribe(  user ->{
                // Contents are cleared first, so the fetch that follows starts from an empty
                // repository rather than merging with the previous user's items.
                TimelineRepository.resetContents();
                RequestWrapper.wrapVoid(emitter -> MoaAdRepository.reloadForJava(new Throwable("TIMELINE_GET_TIMELINE_UPDATE"), emitter))
                    .andThen(TimelineRepository.fetchDataAt(BirthDay.now(), false, 0, "TIMELINE_GET_TIMELINE_UPDATE"))
                    .subscribe(observerDefaultLoading);

           }
        ));

        // When the ad repository updates, only the row holding the banner singleton is redrawn.
        // indexOf returns -1 when no banner is in the list, and then nothing is notified.
        activity.disposablesOnDestroy.add(MoaAdRepository.getOnUpdate().subscribe(list -> {
            int position = adapter.items.indexOf(TimelineRollingBannerItem.INSTANCE);
            if (position >= 0) {
                adapter.notifyItemChanged(position);
            }
        }));

        // Registers this layout as a lifecycle observer of the activity.
        activity.getLifecycle().addObserver(this);
    }

    private void hideLoadError() {
        binding.timelineLoadErrorLayout.getRoot().setVisibility(View.GONE);
    }

    private void hideNoData() {
        binding.timelineNoDataLayout.getRoot().setVisibility(View.GONE);
    }

    /**
     * Hides the tooltip if it was eligible, then recomputes eligibility from the stored time of
     * the last display. For example, last shown yesterday gives a day difference of 1 and the
     * tooltip is eligible; shown earlier today gives 0 and it is not.
     */
    private void updateTooltipState() {
        if (tooltipEligible) {
            binding.timelineAlarmTooltip.setVisibility(View.GONE);
            tooltipEligible = false;
        }

        long showAlarmTooltipTime = PrefStore.get(DB.KEY_SHOW_ALARM_TOOLTIP_TIME, 0L);
        tooltipEligible = (BirthDay.now().dayNumber() - BirthDay.of(showAlarmTooltipTime).dayNumber() >= 1);
    }

    /**
     * Called from TimelineScrollListener. Loads more data near either end, keeps the sticky header
     * in step with the top hangable row, toggles the live button, syncs the date bar and finally
     * updates the alarm tooltip.
     */
    final void onScrollRecyclerView() {
        Logger.i(TAG + " " + "onScrollRecyclerView");
        int headPosition = layoutManager.findFirstVisibleItemPosition();
        MoreFetchObserver moreFetchObserver = new MoreFetchObserver(this);
        // Prefetch window of 20 rows. With 100 items, a first visible position of 15 fetches
        // earlier data and 85 fetches later data, since 85 > 80. A list shorter than 40 rows can
        // trigger both requests at once.
        if (headPosition < 20 && TimelineRepository.isBackwardAvailable()) {
            TimelineRepository.fetchMoreUp("TIMELINE_GET_TIMELINE_MORE").subscribe(moreFetchObserver);
        }

        if (headPosition > adapter.items.size() - 20 && TimelineRepository.isForwardAvailable()) {
            TimelineRepository.fetchMoreDown("TIMELINE_GET_TIMELINE_MORE").subscribe(moreFetchObserver);
        }

        RecyclerView.RecycledViewPool recycledViewPool = binding.timelineRecyclerView.getRecycledViewPool();
        // The position of the row the sticky header should mirror, or -1 when there is none. In
        // that case the local currentItem is null.
        int currentItemLocation = adapter.findHangableItemPosition(layoutManager);
        TimelineItem currentItem = currentItemLocation == -1 ? null : adapter.items.get(currentItemLocation);

        // A new sticky holder is chosen only on the first pass or when a non-null row of a
        // different type takes over. A null row leaves the previous holder and this.currentItem in
        // place.
        if (this.currentItem == null || (currentItem != null && this.currentItem.getType() != currentItem.getType())) {
            this.currentItem = currentItem;

            // The old holder is detached from the sticky root, made visible again and returned to
            // the pool, so the list can reuse it as a normal row.
            if (stickyHolder != null) {
                binding.timelineStickyRoot.removeAllViews();
                stickyHolder.itemView.setVisibility(View.VISIBLE);
                recycledViewPool.putRecycledView(stickyHolder);
                stickyHolder = null;
            }

            // Only time headers and live headers get a sticky copy. For any other row type
            // stickyHolder stays null and the sticky root is left empty.
            if (currentItem instanceof TimelineTimeItem) {
                // The pool is asked for the adapter's view type of the row, so its holders have the
                // right layout. A fresh holder is built when the pool has none.
                stickyHolder = (TimelineItemHolder) recycledViewPool.getRecycledView(TimelineAdapter.TYPE_TIME);
                if (stickyHolder == null) {
                    stickyHolder = new TimeHeaderHolder(LayoutInflater.from(activity), binding.timelineRecyclerView);
                }
            } else if (currentItem instanceof TimelineLiveHeaderItem) {
                stickyHolder = (TimelineItemHolder) recycledViewPool.getRecycledView(TimelineAdapter.TYPE_LIVE_HEADER);
                if (stickyHolder == null) {
                    stickyHolder = new LiveHeaderHolder(LayoutInflater.from(activity), binding.timelineRecyclerView);
                }
            }

            // The new holder's view is moved into the sticky root, clearing anything left there
            // first.
            if (stickyHolder != null) {
                binding.timelineStickyRoot.removeAllViews();
                binding.timelineStickyRoot.addView(stickyHolder.itemView);
            }
        }
        // Rebinding on every scroll keeps the pinned header text in step with the row now at the
        // top, even when its type has not changed.
        if (stickyHolder != null && currentItem != null) {
            stickyHolder.bind(currentItem);
        }

        // The sticky header is hidden when its on-screen rect overlaps the current-time line from
        // TimelineTimer, or when it has no visible area. Both rects stay empty when their view is
        // missing.
        Rect stickyHolderRect = new Rect();
        if (stickyHolder != null) {
            stickyHolder.itemView.getGlobalVisibleRect(stickyHolderRect);
        }

        Rect nowRedLineRect = new Rect();
        View nowRedLineView = TimelineTimer.getActiveView();
        if (nowRedLineView != null) {
            nowRedLineView.getGlobalVisibleRect(nowRedLineRect);
        }

        if (stickyHolder != null && (stickyHolderRect.intersect(nowRedLineRect) || stickyHolderRect.isEmpty())) {
            stickyHolder.itemView.setVisibility(View.INVISIBLE);
        } else if (stickyHolder != null) {
            stickyHolder.itemView.setVisibility(View.VISIBLE);
        }
        // 라이브가 보이면 floating 버튼을 없애고요
        if (adapter.calculateLiveItemLocation(layoutManager) == 0)
            binding.timelineLiveBtn.hide();
        else
            binding.timelineLiveBtn.show();

        // 현재 보이는 시간대의 날짜를 날짜 바에서 선택
        final BirthDay currentTimePoint = adapter.calculateCurrentTimePoint(layoutManager);
        // The date bar index is a day offset from today. For example, a visible time point two
        // days ahead selects index 2.
        if (currentTimePoint != null)
            dateBar.select(currentTimePoint.dayNumber() - BirthDay.today().dayNumber());

        updateAlarmTooltip();
    }

    /**
     * Runs 500 ms after each resume. It compares the current time with lastPausedTime to decide
     * between a full reload and a refresh.
     */
    private void refreshTimeline() {
        // 最後一次暂停检测 如果进入application后无第一次暂停 则返回
        if (lastPausedTime == 0) return;

        // 更新时间
        long currentTimeMillis = System.currentTimeMillis();
        // Calendar fields in the default time zone decide the same-day test, so a pause at 23:55
        // and a resume at 00:05 count as different days even though only 10 minutes passed.
        Calendar currentDateTime = Calendar.getInstance();
        currentDateTime.setTimeInMillis(currentTimeMillis);
        Calendar lastPausedDateTime = Calendar.getInstance();
        lastPausedDateTime.setTimeInMillis(lastPausedTime);

        ErrorReporter.report(TAG + " refreshTimeline current " + currentDateTime + ", previous " + lastPausedDateTime);

        boolean isSameDay = lastPausedDateTime.get(Calendar.YEAR) == currentDateTime.get(Calendar.YEAR) &&
                lastPausedDateTime.get(Calendar.MONTH) == currentDateTime.get(Calendar.MONTH) &&
                lastPausedDateTime.get(Calendar.DAY_OF_MONTH) == currentDateTime.get(Calendar.DAY_OF_MONTH);

        // A new day clears everything and reloads ads and the schedule at now. A same-day resume
        // refreshes only after at least 600000 ms (10 minutes); for example, paused at 10:00 and
        // resumed at 10:12 refreshes, while 10:05 does nothing.
        if (!isSameDay) {
            // 如果不是同一天，那么请重置然后要求一下
            TimelineRepository.resetContents();
            RequestWrapper.wrapVoid(emitter -> MoaAdRepository.reloadForJava(new Throwable("TIMELINE_GET_TIMELINE_UPDATE"), emitter))
                .andThen(TimelineRepository.fetchDataAt(BirthDay.now(), false, 0, "TIMELINE_GET_TIMELINE_UPDATE"))
                .subscribe(observerDefaultLoading);
        } else if (currentTimeMillis - lastPausedTime >= 10 * 60 * 1000) {
            // 如果是于同一天，距离最後一次暂停已完成10分钟以上的刷新
            if (adapter.calculateLiveItemLocation(layoutManager) == 0) { // 如果画面在直播区 则刷新直播信息
                TimelineRepository.fetchDataAt(BirthDay.now(), false, 0, "TIMELINE_GET_TIMELINE_UPDATE")
                    .subscribe(observerDefaultLoading);
            } else { // 不在直播区时 以当前可见的时间点刷新
                // When the live section is not at the top, the refresh is anchored at the time of
                // the visible rows so the user keeps their place. It falls back to now when no
                // time point can be found.
                final BirthDay current = adapter.calculateCurrentTimePoint(layoutManager);
                TimelineRepository.fetchDataAt(current == null ? BirthDay.now() : current, false, 0, "TIMELINE_GET_TIMELINE_UPDATE")
                    .subscribe(observerDefaultLoading);
            }
        }
    }

    /**
     * Shows the alarm tooltip under a product's alarm toggle. This needs tooltipEligible and at
     * least three collected positions from collectAlarmPositions, and uses the entry at index 1.
     * In every other case the tooltip is hidden.
     */
    final void updateAlarmTooltip() {
        if (!(alarmPositions.size() < 3 || !tooltipEligible)) {
            int firstAlarmItemPos = alarmPositions.get(1);
            boolean isAlarmVisible = true;
            int begin = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            // The upper bound is exclusive, so a row that is only the last visible one counts as
            // off screen. It then hides the tooltip and clears eligibility.
            if (begin <= firstAlarmItemPos && firstAlarmItemPos < end) {
                RecyclerView.ViewHolder holder = binding.timelineRecyclerView.findViewHolderForLayoutPosition(firstAlarmItemPos);
                if (holder instanceof ProductItemHolder) {
                    ProductItemHolder productItemHolder = (ProductItemHolder) holder;
                    // tooltip follows the alarm bell's bottom, offset by the search header and status bar height
                    ToggleButton timelineProductItemAlarmToggle = productItemHolder.timelineProductItemLayout.timelineProductItemAlarmToggle;
                    if (timelineProductItemAlarmToggle != null) {
                        // Converts the toggle's bottom from screen coordinates into the tooltip's
                        // parent space. For example, a bottom of 900 px with a 150 px search
                        // header and a 72 px status bar gives a translationY of 678.
                        int searchHeight = activity.getResources().getDimensionPixelSize(R.dimen.search_header_height);
                        int statusBar = ScreenUtils.getStatusBarHeight(activity);
                        Rect displayFrame = new Rect();
                        timelineProductItemAlarmToggle.getGlobalVisibleRect(displayFrame);
                        binding.timelineAlarmTooltip.setTranslationY(displayFrame.bottom - searchHeight - statusBar);

                        // A toggle scrolled above the top of the screen ends eligibility until
                        // updateTooltipState recomputes it on the next data event.
                        if (displayFrame.top < 0) {
                            isAlarmVisible = false;
                            tooltipEligible = false;
                        }
                    }
                }
            } else {
                isAlarmVisible = false;
                tooltipEligible = false;
            }

            // isAlarmVisible starts true and is cleared only in the two cases above.
            if (isAlarmVisible) {
                binding.timelineAlarmTooltip.setVisibility(View.VISIBLE);
                // Recording now means updateTooltipState will not find the tooltip eligible again
                // until the next day.
                PrefStore.put(DB.KEY_SHOW_ALARM_TOOLTIP_TIME, BirthDay.now().toMillis());
            } else {
                binding.timelineAlarmTooltip.setVisibility(View.GONE);
            }

            return;
        }

        binding.timelineAlarmTooltip.setVisibility(View.GONE);
    }

    /**
     * Runs once from the constructor. It wires the search bar, clicks, adapter, layout manager,
     * filter button and state-view buttons, then shows the data layout with today selected in the
     * date bar.
     */
    private void setupViews() {
        // VIEW 搜索
        binding.mainSearchTextview.initSearchBar(activity);
        // Fetches a suggested placeholder only when the search text is empty.
        refreshSearchPlaceholder();

        // logo click
        ViewClicks.singleClicks(binding.logoBtn).subscribe(aVoid -> {
            // The logo button acts as a full reset: it clears contents, reloads ads and then the
            // schedule at now, and clears the search text before a new placeholder is requested.
            TimelineRepository.resetContents();
            RequestWrapper.wrapVoid(emitter -> MoaAdRepository.reloadForJava(new Throwable("TIMELINE_GET_TIMELINE_UPDATE"), emitter))
                .andThen(TimelineRepository.fetchDataAt(BirthDay.now(), false, 0, "TIMELINE_GET_TIMELINE_UPDATE"))
                .subscribe(observerDefaultLoading);
            binding.mainSearchTextview.setText("");
            refreshSearchPlaceholder();
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "logo");
            RequestWrapper.wrap(emitter -> StatSender.send(StatUrls.scheduleLive, params, emitter))
                .subscribe();

            HsmoaApplication.getAnalytics().logEvent("timeline_logo", null);
        });

        // 警报
        ViewClicks.singleClicks(binding.alarmBtn).subscribe(aVoid -> {
            // Clears the new-alarm-result flag before opening the alarm center popup. The popup's
            // subscription is tied to the activity's destroy set.
            PrefStore.put(DB.KEY_CHECK_NEW_ALARM_RESULT, false);
            activity.disposablesOnDestroy.add(
                RequestWrapper.wrap(emitter -> PopupLauncher.launch(activity, WebUrls.alarmCenter, "timeline", emitter)).subscribe()
            );

            HsmoaApplication.getAnalytics().logEvent("timeline_alarm", null);
        });

        // search
        ViewClicks.singleClicks(binding.mainSearchBtn).subscribe(aVoid -> {
            // search() runs with the current text before the text is cleared.
            binding.mainSearchTextview.search(activity);
            binding.mainSearchTextview.setText("");

            HsmoaApplication.getAnalytics().logEvent("timeline_search_glass", null);
        });

        // goToLive
        ViewClicks.singleClicks(binding.timelineLiveBtn).subscribe(aVoid -> {
            // Jumps to the live section by rebuilding the timeline around the current time, with
            // the same sequence as the logo button.
            TimelineRepository.resetContents();
            RequestWrapper.wrapVoid(emitter -> MoaAdRepository.reloadForJava(new Throwable("TIMELINE_GET_TIMELINE_UPDATE"), emitter))
                .andThen(TimelineRepository.fetchDataAt(BirthDay.now(), false, 0, "TIMELINE_GET_TIMELINE_UPDATE"))
                .subscribe(observerDefaultLoading);

            HashMap<String, String> params = new HashMap<>();
            params.put("type", "live_btn");
            RequestWrapper.wrap(emitter -> StatSender.send(StatUrls.scheduleLive, params, emitter))
                .subscribe();

            HsmoaApplication.getAnalytics().logEvent("timeline_viewlive", null);
        });

        // setup adapter
        adapter = new TimelineAdapter(activity);
        // Created here and used by every position lookup in the scroll, tooltip and event-handling
        // code.
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // Clearing first guarantees TimelineScrollListener is the only scroll listener, even if
        // setupViews were run again on the same RecyclerView.
        binding.timelineRecyclerView.clearOnScrollListeners();
        binding.timelineRecyclerView.setLayoutManager(layoutManager);
        binding.timelineRecyclerView.setItemAnimator(new TimelineItemAnimator());
        binding.timelineRecyclerView.addOnScrollListener(new TimelineScrollListener(this));

        // setup filter
        ViewClicks.singleClicks(binding.filterBtn)
            .subscribe(aVoid -> {
                showFilterLayout();

                HsmoaApplication.getAnalytics().logEvent("timeline_filter", null);
            });

        // The filter icon starts active when either saved channels or saved categories are
        // non-null.
        updateFilterButton(FilterRepository.getSavedChannelsAsString(false) != null
                || FilterRepository.getSavedCategoriesAsString(false) != null);

        // setup state views
        Observable.merge(
            ViewClicks.singleClicks(binding.timelineLoadErrorLayout.loadErrorBtn),
            ViewClicks.singleClicks(binding.timelineInternetErrorLayout.retryBtn)
        ).subscribe(
            aVoid -> {
                // The load-error and internet-error retry buttons share this handler.
                ErrorReporter.report(TAG+" loadErrorBtn 또는 retryBtn 클릭");
                // Does nothing while offline, so the internet-error layout stays on screen.
                if (!NetworkChecker.isConnected(activity)) return;
                // Retries at midnight today plus the selected day offset, or today when no day is
                // selected.
                TimelineRepository.fetchDataAt(BirthDay.today().plus(AlarmTimeKt.days(getSelectedDayOrZero())), false, 0, "TIMELINE_GET_TIMELINE_UPDATE")
                    .subscribe(observerDefaultLoading);
            }
        );

        ViewClicks.singleClicks(binding.timelineNoDataLayout.noDataBtn)
            .subscribe(
                aVoid -> {
                    ErrorReporter.report(TAG+" noDataBtn 클릭");
                    // Clears the saved filter. Any change event this raises reaches the
                    // FilterRepository subscription made in onResume, which refetches the
                    // schedule.
                    FilterRepository.resetFilter();
                }
            );

        // The adapter is attached last, after the layout manager, animator and scroll listener are
        // set.
        binding.timelineRecyclerView.setAdapter(adapter);
        showDataLayout();
        dateBar.select(0);
    }

    /**
     * Sets a server-suggested placeholder as the search text when the field is empty. Otherwise it
     * moves focus to the timeline layout.
     */
    private void refreshSearchPlaceholder() {
        if (activity.binding == null ||
                TextUtils.isEmpty(activity.binding.mainTimelineLayout.mainSearchTextview.getText())) {

            // The request runs on the IO scheduler and its result is handled on the main thread,
            // where the views can be changed.
            RequestWrapper.wrap(
                emitter -> SearchPlaceHolderApi.getSearchPlaceHolder(new Throwable("TIMELINE_GET_SEARCH_PLACEHOLDER"), emitter)
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(searchPlaceHolder -> {
                if (searchPlaceHolder == null) {
                    return;
                }

                // Parse stores the response in SearchPlaceHolder's static state, which the getters
                // below read.
                SearchPlaceHolder.parse((JsonObject) searchPlaceHolder);
                if (!TextUtils.isEmpty(SearchPlaceHolder.getQuery())) {
                    if (activity.binding != null)
                    {
                        // The placeholder text is preferred over the query. The query is used only
                        // when the placeholder is empty.
                        if (!TextUtils.isEmpty(SearchPlaceHolder.getPlacehold()))
                        {
                            activity.binding.mainTimelineLayout.mainSearchTextview.setText(SearchPlaceHolder.getPlacehold());
                        }
                        else
                        {
                            activity.binding.mainTimelineLayout.mainSearchTextview.setText(SearchPlaceHolder.getQuery());
                        }
                    }

                    // Display statistics are sent only in this branch, that is, when a non-empty
                    // query was received.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", SearchPlaceHolder.getType());
                    params.put("placehold", SearchPlaceHolder.getPlacehold());
                    params.put("query", SearchPlaceHolder.getQuery());
                    params.put("f_abtest", SearchPlaceHolder.getAbTestType());
                    RequestWrapper.wrap(emitter -> StatSender.send(StatUrls.searchPlaceHolderShow, params, emitter))
                            .subscribe();
                } else {
                    // An empty query clears the search text.
                    if (activity.binding != null) {
                        activity.binding.mainTimelineLayout.mainSearchTextview.setText("");
                    }
                }

                // Ends the TIMELINE_GET_SEARCH_PLACEHOLDER report on success; the error branch
                // below ends it as well.
                ErrorReporter.end("TIMELINE_GET_SEARCH_PLACEHOLDER");
            })
            .doOnError(throwable -> {
                ErrorReporter.end("TIMELINE_GET_SEARCH_PLACEHOLDER");
            })
            .subscribe();
        } else {
            if (activity.mainTimeLineLayout != null) {
                activity.mainTimeLineLayout.timeline_layout.requestFocus();
            }
        }
    }

    private void showFilterLayout() {
        Logger.i(TAG + " " + "showFilterLayout");

        // Dims the activity before opening the filter layout.
        activity.binding.timelineFilterDim.setVisibility(View.VISIBLE);
        activity.getTimelineFilterLayout().open(true);
    }

    /**
     * Each show method first hides all four state layouts, so only one of them is visible
     * afterwards.
     */
    private void showDataLayout() {
        hideAllStates();
        binding.timelineDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the internet-error layout and reports connectivity details (the manager, the active
     * network and whether it is connected) together with an exception carrying the message.
     */
    private void showInternetError() {
        hideAllStates();
        binding.timelineInternetErrorLayout.getRoot().setVisibility(View.VISIBLE);

        // 네트워크 상태정보에 대한 조사
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        ErrorReporter.report("ConnectivityManager: " + connectivityManager);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            ErrorReporter.report("NetworkInfo: " + networkInfo);
            ErrorReporter.report("isConnected: " + (networkInfo != null && networkInfo.isConnected()));
        }
        ErrorReporter.report(new Exception("편성표: 인터넷 연결이 원활하지 않습니다.\n인터넷 연결 확인 후 다시 시도해주세요.\ncheckNetworkState: " + NetworkChecker.isConnected(activity, false)));
    }

    final void showLoadError() {
        hideAllStates();
        binding.timelineLoadErrorLayout.getRoot().setVisibility(View.VISIBLE);
    }

    private void showNoData() {
        hideAllStates();
        binding.timelineNoDataLayout.getRoot().setVisibility(View.VISIBLE);

        // Reports that the schedule returned no results.
        RequestWrapper.wrap(
            emitter -> StatSender.send(StatUrls.scheduleNoResult, emitter)
        ).subscribe();
    }

    public void clearRecyclerView() {
        // Detaches the adapter so the RecyclerView no longer holds it.
        binding.timelineRecyclerView.setAdapter(null);
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        // Selecting the tab that is already selected acts as a click on the live button and
        // reloads at now. Otherwise the tab is marked selected and onResume is run directly.
        if (isSelected) {
            binding.timelineLiveBtn.performClick();
        } else {
            isSelected = true;
            onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.i(TAG + " " + "onPause isSelected " + isSelected);
        // Pausing work is skipped while the tab is not selected, which mirrors the same guard in
        // onResume.
        if (!isSelected) return;

        Logger.i(TAG + " " + "onPause");

        // Stops the timer, the time-tick receiver and live refresh that onResume started.
        TimelineTimer.stopTimer();
        if (timeTickReceiver != null) {
            activity.unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }

        TimelineRepository.stopLiveRefresh();
        // Stored for refreshTimeline, which compares it with the time of the next resume.
        lastPausedTime = System.currentTimeMillis();
    }

    public void onRecommendProducts(int productId) {
        // Looks up the product by id in the repository. Recommendations are fetched only when it
        // is found, and RecommendProductsObserver gets the result.
        final TimelineProductItem item = TimelineRepository.findProductItemById(new TvshopProductId(productId));
        if (item != null) {
            TimelineRepository.fetchRecommendProducts(item).subscribe(new RecommendProductsObserver(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.i(TAG + " " + "onResume isSelected " + isSelected);
        // Skipped while another tab is selected. onTabSelected calls this method again once the
        // timeline becomes selected.
        if (!isSelected) return;

        // Removes continuations 25 and 80 from the activity.
        activity.removeContinuation(25);
        activity.removeContinuation(80);

        // Tracks the screen view, logs an analytics event and sends a schedule-view statistic
        // stamped with the current time.
        activity.trackScreen("편성표");

        HsmoaApplication.getAnalytics().logEvent("timeline_open", null);
        RequestWrapper.wrap(emitter -> StatSender.sendScheduleView(BirthDay.now().toMillis(), emitter))
            .subscribe();

        // The timer restarts only when TimelineTimer reports it is visible.
        if (TimelineTimer.isVisible()) {
            TimelineTimer.runTimer();
        }

        // ACTION_TIME_TICK is sent by the system every minute. The receiver stays registered until
        // onPause.
        timeTickReceiver = new TimeTickReceiver(this);
        activity.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // The placeholder is refreshed only when the splash image is not visible.
        if (activity.splashImg.getVisibility() != View.VISIBLE) {
            refreshSearchPlaceholder();
        }
        // refreshTimeline is posted on a 500 ms delay, so it runs after resume has finished.
        handler.postDelayed(MainTimeLineLayout.this::refreshTimeline, 500);
        TimelineRepository.startLiveRefresh(false);
        // Each filter change re-initialises the filter layout, updates the button icon and
        // refetches the selected day. The subscription is added to the activity's on-pause
        // disposables.
        activity.disposablesOnPause.add(
            FilterRepository.event.subscribe(filterChangeEvent -> {
                Logger.i(TAG + " " + "FilterRepository filterChangeEvent");
                activity.getTimelineFilterLayout().init();
                updateFilterButton(filterChangeEvent.filterOn);
                TimelineRepository.fetchDataAt(BirthDay.today().plus(AlarmTimeKt.days(getSelectedDayOrZero())), false, 0, "TIMELINE_GET_TIMELINE_UPDATE")
                    .subscribe(observerDefaultLoading);
            })
        );
    }

    // member variables for alarm tool tips 처리 중에 쓰입니다.
    private ArrayList<Integer> alarmPositions = new ArrayList<>();

    /**
     * Collects up to three visible list positions of products that are still upcoming, as
     * candidates for the alarm tooltip. This needs the alarm setting flag to be false and the
     * tooltip to be eligible; otherwise the tooltip is hidden.
     */
    final void collectAlarmPositions() {
        if (!PrefStore.get(DB.KEY_IS_ALARM_SETTING, false) && tooltipEligible) {
            int begin = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            // Returns before scanning once three positions are held.
            if (alarmPositions.size() >= 3) return;

            // Scans each visible position from begin to end inclusive. Duplicates, negative
            // positions (-1 when nothing is laid out) and positions beyond the list are skipped,
            // and the scan stops at the third entry.
            for (int i = 0; i <= end - begin; i++) {
                int currentPosition = begin + i;
                if (alarmPositions.indexOf(currentPosition) < 0 && currentPosition >= 0 && currentPosition < adapter.items.size()) {
                    TimelineItem item = adapter.items.get(currentPosition);
                    if (item instanceof TimelineProductItem
                            && ((TimelineProductItem) item).getProduct().liveStatusByNow().equals(LiveStatus.FUTURE)) {
                        alarmPositions.add(currentPosition);
                    }
                }

                if (alarmPositions.size() >= 3) break;
            }
        } else {
            binding.timelineAlarmTooltip.setVisibility(View.GONE);
        }
    }

    /**
     * One instance is shared by every schedule load in this class. It only reacts to the outcome
     * and keeps no state of its own.
     */
    public class LoadingObserver implements CompletableObserver {

        @Override
        public void onSubscribe(Disposable disposable) {
            // When offline at subscribe time, the error report is ended, the internet-error layout
            // is shown and the subscription is disposed before the load can run.
            if (!NetworkChecker.isConnected(activity, false)) {
                ErrorReporter.end("TIMELINE_GET_TIMELINE_UPDATE");
                showInternetError();
                disposable.dispose();
            } else {
                ActivityLogger.start(activity);
            }
        }

        /**
         * A failed load shows the load-error layout, ends the activity logger and stops live
         * refresh. It then re-selects the current date bar day, or today when none is selected.
         */
        @Override
        public void onError(Throwable e) {
            ErrorReporter.end("TIMELINE_GET_TIMELINE_UPDATE");
            showLoadError();
            ActivityLogger.stop();
            Logger.e(TAG + " " + "편성표 불러오는 도중 에러 발생", e);
            TimelineRepository.stopLiveRefresh();
            dateBar.select(getSelectedDayOrZero());
        }

        /**
         * Completion only ends the report and the activity logger. The list itself is filled by
         * the repository event handlers.
         */
        @Override
        public void onComplete() {
            ErrorReporter.end("TIMELINE_GET_TIMELINE_UPDATE");
            ActivityLogger.stop();
        }
    }

    private void hideAllStates() {
        hideDataLayout();
        hideLoadError();
        hideInternetError();
        hideNoData();
    }

    private void hideDataLayout() {
        binding.timelineDataLayout.setVisibility(View.GONE);
    }

    private void hideInternetError() {
        binding.timelineInternetErrorLayout.getRoot().setVisibility(View.GONE);
    }

    // BUSINESS LOGIC HELPERS
    private int getSelectedDayOrZero() {
        // A null selection is treated as day 0, today.
        final Integer selectedDay = dateBar.getSelectedDay();
        return selectedDay == null ? 0 : selectedDay;
    }

    private RecyclerView getRecyclerView() {
        return binding.timelineRecyclerView;
    }

    // Event handlers
    private void onTimelineInitialItem(InitialItem initialItemEvent) {
        Logger.i(TAG + " " + "TimelineDataChangeEvent InitialItem");

        ErrorReporter.report(TAG+" onTimelineInitialItem initialItemEvent" + "\n" + initialItemEvent);

        // Each handler first hides the tooltip and recomputes its eligibility, because row
        // positions may have shifted.
        updateTooltipState();

        // Replaces the whole list with the event's list.
        final int oldSize = adapter.items.size();
        adapter.items.clear();
        adapter.items.addAll(initialItemEvent.currentList);

        final int scrollPositions = initialItemEvent.scrollPosition;
        // Scrolls only when the event has a position (-1 means none) that differs from the last
        // one applied, so a repeated initial event does not move the list again.
        if ((scrollPositions != -1) && (lastScrollPosition != scrollPositions)) {
            layoutManager.scrollToPositionWithOffset(scrollPositions, -1);
            lastScrollPosition = scrollPositions;
        }

        // Equal sizes are notified as a range change. For example, 50 old and 50 new items notify
        // rows 0 to 49, which keeps item animations; otherwise the whole data set is reported as
        // changed.
        if (oldSize == initialItemEvent.currentList.size()) {
            adapter.notifyItemRangeChanged(0, oldSize);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void onTimelineItemChange(ItemChange itemChangeEvent) {
        Logger.i(TAG + " " + "TimelineDataChangeEvent ItemChange");

        ErrorReporter.report(TAG+" onTimelineItemChange itemChangeEvent" + "\n" + itemChangeEvent);

        updateTooltipState();

        // Only a redraw is notified; the list is not edited for this event.
        adapter.notifyItemChanged(itemChangeEvent.position);
    }

    private void onTimelineItemDelete(ItemDelete itemDeleteEvent) {
        ErrorReporter.report(TAG+" onTimelineItemDelete itemDeleteEvent" + "\n" + itemDeleteEvent);

        updateTooltipState();

        final int pos = itemDeleteEvent.positionDeleted;
        // The list is edited before notifying, so the RecyclerView sees a list that already
        // matches the notification.
        adapter.items.remove(pos);
        adapter.notifyItemRemoved(pos);
    }

    private void onTimelineItemInsert(ItemInsert itemInsertEvent) {
        Logger.i(TAG + " " + "TimelineDataChangeEvent ItemInsert");

        ErrorReporter.report(TAG+" onTimelineItemInsert itemInsertEvent" + "\n" + itemInsertEvent);

        updateTooltipState();

        // Inserts the new items at the given index, then notifies the same range. For example, 5
        // items at index 10 notify rows 10 to 14.
        adapter.items.addAll(itemInsertEvent.positionInserted, itemInsertEvent.insertedList);
        adapter.notifyItemRangeInserted(itemInsertEvent.positionInserted, itemInsertEvent.insertedList.size());
    }

    private void onTimelineItemSetChange(ItemSetChange itemSetChangeEvent) {
        Logger.i(TAG + " " + "TimelineDataChangeEvent ItemSetChange");

        ErrorReporter.report(TAG+" onTimelineItemSetChange itemSetChangeEvent" + "\n" + itemSetChangeEvent);

        updateTooltipState();

        // The selected day, if any, is passed to select again with true.
        final Integer selectedDay = dateBar.getSelectedDay();
        if (selectedDay != null) {
            dateBar.select(selectedDay, true);
        }

        // The list is replaced and fully notified before scrolling, so the scroll target refers to
        // the new list.
        int scrollPosition = itemSetChangeEvent.scrollPosition;
        adapter.items.clear();
        adapter.items.addAll(itemSetChangeEvent.newList);
        adapter.notifyDataSetChanged();

        // For a day other than today, the target row is placed with a 12 dp negative offset. For
        // today (or no day), -1 means no scroll, and lastScrollPosition is updated in both cases.
        if (selectedDay != null && selectedDay != 0) {
            final int yOffset = -Dimensions.dp(12);
            layoutManager.scrollToPositionWithOffset(scrollPosition, yOffset);
        } else {
            if (scrollPosition != -1) {
                layoutManager.scrollToPositionWithOffset(scrollPosition, -1);
            }
            lastScrollPosition = scrollPosition;
        }

        // Live refresh restarts only while the activity is at least RESUMED, so a change that
        // arrives in the background does not start it.
        if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            TimelineRepository.startLiveRefresh(false);
        }

        showDataLayout();
        // The data layout is shown first; an empty list then switches to the no-data layout, which
        // also sends the no-result statistic.
        if (itemSetChangeEvent.newList.isEmpty()) showNoData();
        // Stops any fling still running, so it cannot move the list away from the position just
        // set.
        activity.mainTimeLineLayout.getRecyclerView().stopScroll();
    }

    private void onTimelineLiveItemChange(LiveItemChange liveItemChangeEvent) {
        Logger.i(TAG + " " + "TimelineDataChangeEvent LiveItemChange");

        ErrorReporter.report(TAG+" onTimelineLiveItemChange liveItemChangeEvent" + "\n" + liveItemChangeEvent);

        updateTooltipState();

        int position = liveItemChangeEvent.position;
        TimelineLiveItem liveItem = liveItemChangeEvent.liveItem;

        // -1 means the live row is not in the list; in that case nothing is changed.
        if (position != -1) {
            adapter.items.set(position, liveItem);
            adapter.notifyItemChanged(position);
        }
    }

    private void onTimelineScrollChange(ScrollChange scrollChangeEvent) {
        Logger.i(TAG + " " + "TimelineDataChangeEvent ScrollChange");

        ErrorReporter.report(TAG+" onTimelineScrollChange scrollChangeEvent" + "\n" + scrollChangeEvent);

        // Scrolls to the given position and records it in lastScrollPosition, which
        // onTimelineInitialItem compares against before scrolling.
        layoutManager.scrollToPositionWithOffset(scrollChangeEvent.scrollPosition, -1);
        lastScrollPosition = scrollChangeEvent.scrollPosition;
    }

    /**
     * Swaps the filter icon between its active and default drawables.
     */
    private void updateFilterButton(boolean filterOn) {
        binding.filterBtn.setImageResource(filterOn ? R.drawable.filter_bar_element_filter_active : R.drawable.filter_bar_element_filter_default);
    }
}
