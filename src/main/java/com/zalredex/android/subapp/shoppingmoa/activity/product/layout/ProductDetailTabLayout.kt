package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.product.LiveProductDetailActivity
import com.zalredex.android.subapp.shoppingmoa.activity.product.NormalProductDetailActivity
import com.zalredex.android.subapp.shoppingmoa.activity.product.ProductDetailTabListener
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.product.ProductDetailTab
import com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews.ReviewsSummaryResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import coroutine.CoroutineScopeFactory
import databinding.ProductDetailTabBinding2
import util.ScreenUtils
import kotlinx.coroutines.launch
import io.reactivex.disposables.Disposable
import util.StatSender
import store.LiveProductStore
import extension.hide
import extension.show
import com.jakewharton.rxbinding3.view.clicks

/**
 * 상품 상세 정보의 "정보/리뷰/추천" 탭 레이아웃.
 *
 * 탭 선택 상태에 따라 인디케이터 애니메이션, 리뷰 개수 표시,
 * 스크롤 위치 이동 등을 처리한다.
 *
 * Activity 타입(일반 vs 라이브)에 따라 탭 이벤트 구독 방식이 달라진다.
 */
class ProductDetailTabLayout(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    /** 탭 바인딩 참조. */
    private var binding: ProductDetailTabBinding2? = null

    /** 현재 액티비티 참조. 인디케이터 폭 계산, 스크롤 요청 등에 사용. */
    private var activity: BaseActivity? = null

    /** 현재 상품. 라이브 상품 일치 여부 확인과 통계 전송에 사용. */
    private var product: TvshopProduct? = null

    /** 탭 선택 상태를 추적. 동일 탭 재선택 방지에 사용. */
    private var selectedTab: ProductDetailTab = ProductDetailTab.INFO

    /** 탭 이벤트 구독. 한 번만 구독하도록 보관. */
    private var tabDisposable: Disposable? = null

    /** 리뷰 통계 정보. 인디케이터 분할, 리뷰 탭 표시 판단에 사용. */
    private var reviewsSummary: ReviewsSummaryResponse? = null

    /**
     * 리뷰 개수 업데이트, 클릭 리스너 바인딩.
     */
    private fun bindReviewCount() {
        val reviewCountText =
            reviewsSummary?.productReviewStatistics?.let {
                val totalReviewCount = it.totalReviewCount
                // Counts of 10000 and above are capped in the label. 12345 shows "9,999+", and
                // 9999 shows "9999" without a separator. A missing summary leaves the label empty.
                if (totalReviewCount >= 10000) "9,999+" else "$totalReviewCount"
            }.orEmpty()

        binding?.reviewCount?.text = reviewCountText

        binding?.reviewTabLayout?.let {
            it.clicks()?.subscribe {
                clickReviewTab()
                HsmoaApplication.analytics.logEvent("detail_reviewtab", null)
            }
        }
    }

    /**
     * 탭 레이아웃 숨김.
     */
    private fun hideBanner() {
        binding?.root?.let { root ->
            root.hide()
        }
    }

    /**
     * 탭 클릭 이벤트 구독자 설정.
     */
    private fun bindClickListeners() {
        binding?.infoTab?.let { it.clicks()?.subscribe { clickInfoTab() } }
        binding?.recommendTab?.let { it.clicks()?.subscribe { clickRecommendTab() } }
    }

    /**
     * 일반 상품 액티비티의 탭 선택 이벤트 핸들러.
     *
     * @param tab 새로 선택된 탭
     */
    private fun onTabSelected(tab: ProductDetailTab) {
        // Colors must be updated before the indicator moves. animateIndicator overwrites
        // selectedTab, and updateTabColors skips its work when selectedTab already equals the new
        // tab.
        updateTabColors(tab)
        animateIndicator(tab)
    }

    /**
     * 라이브 상품 액티비티의 탭 선택 이벤트 핸들러.
     *
     * @param tab 새로 선택된 탭
     */
    private fun onLiveTabSelected(tab: ProductDetailTab) {
        // Same order as onTabSelected: colors first, then animateIndicator, which is what records
        // the new selectedTab.
        updateTabColors(tab)
        animateIndicator(tab)
    }

    /**
     * 인디케이터 너비 및 위치 설정.
     */
    private fun layoutIndicator() {
        // 리뷰있을때만 가로길이 분화, 아니면 INFO,RECOMMEND 만 나눠서 표기 (너비 2배)
        val totalReviewCount = reviewsSummary?.productReviewStatistics?.totalReviewCount ?: 0
        // This must match the divide in animateIndicator, or the indicator width and its offsets
        // disagree.
        val divide = if (totalReviewCount == 0) 2 else 3

        // 화면 사이즈의 indicator 너비 그려서 설정
        val layoutParams = binding?.indicator?.layoutParams as? FrameLayout.LayoutParams
        layoutParams?.width = ScreenUtils.getScreenSize(activity).x / divide
        binding?.indicator?.layoutParams = layoutParams
    }

    /**
     * 탭 관련 모든 버튼들 활성화 처리.
     */
    private fun showTabViews() {
        binding?.root?.let { root ->
            root.show()
        }
        binding?.infoTab?.let { it.show() }
        binding?.reviewTabLayout?.let { it.show() }
        binding?.recommendTab?.let { it.show() }
        binding?.indicatorContainer?.let { it.show() }
    }

    /**
     * 선택된 탭 object의 너비에 indicator 애니메이션 처리.
     *
     * @param tab 선택된 탭
     */
    private fun animateIndicator(tab: ProductDetailTab) {
        // Reselecting the current tab neither animates nor re-records. This is also the only place
        // selectedTab changes.
        if (selectedTab == tab) return
        selectedTab = tab

        // 리뷰있을때만 가로길이 분화, 아니면 INFO,RECOMMEND 만 나눠서 표기 (너비 2배)
        val totalReviewCount = reviewsSummary?.productReviewStatistics?.totalReviewCount ?: 0
        // With no reviews, the review tab is hidden and the bar splits in two. A 1080px-wide
        // screen gives a 540px indicator, or 360px with three tabs.
        val divide = if (totalReviewCount == 0) 2 else 3

        val animator = binding?.indicator?.animate()
        val size = ScreenUtils.getScreenSize(activity)

        val width = size.x / divide
        animator?.apply {
            duration = 250
            interpolator = AnimationUtils.loadInterpolator(
                activity,
                android.R.anim.accelerate_decelerate_interpolator
            )
        }
        when (tab) {
            ProductDetailTab.INFO -> {
                animator?.translationX(0f)
            }

            ProductDetailTab.REVIEW -> {
                animator?.translationX(width.toFloat())
            }

            ProductDetailTab.RECOMMEND -> {
                // With only two tabs, RECOMMEND sits in the second slot, so it moves one width
                // (540px). With three tabs it moves two widths (720px).
                if (divide == 2) {
                    animator?.translationX(width.toFloat())
                } else {
                    animator?.translationX(width * 2.toFloat())
                }
            }
        }
        animator?.start()
    }

    /**
     * 액티비티의 탭 선택 이벤트를 구독한다.
     *
     * @param activity 상위 액티비티 (탭 이벤트 구독에 사용)
     */
    private fun setTabDisposable(activity: BaseActivity) {
        // 일반 상품 Activity
        if (activity is NormalProductDetailActivity) {
            // The first subscription is kept, so a repeated call does not subscribe twice.
            tabDisposable =
                tabDisposable ?: activity.tabSubject.subscribe { tab ->
                    onTabSelected(tab)
                }
            activity.disposablesOnDestroy.apply {
                add(tabDisposable!!)
            }
        }
        // 라이브 상품 Activity - 현재 표시 중인 상품일 때만 구독
        else if (activity is LiveProductDetailActivity) {
            // Only the item currently shown in the live pager subscribes. Otherwise tabDisposable
            // stays null, so bindData tries again on its next call.
            val currentProduct = LiveProductStore.getProducts()[activity.currentPosition]
            if (currentProduct == product) {
                tabDisposable = tabDisposable ?: activity.tabSubject?.subscribe { tab ->
                    onLiveTabSelected(tab)
                }
                activity.productDetailSubscription.apply {
                    add(tabDisposable!!)
                }
            }
        }
    }

    /**
     * 탭 색상 업데이트.
     *
     * @param tab 선택된 탭
     */
    private fun updateTabColors(tab: ProductDetailTab) {
        // selectedTab still holds the previous tab here because only animateIndicator assigns it.
        // Calling this after animateIndicator would make it return without recoloring.
        if (selectedTab == tab) return

        val infoColor = if (tab == ProductDetailTab.INFO) {
            R.color.orange500
        } else R.color.gray700
        val reviewColor = if (tab == ProductDetailTab.REVIEW) {
            R.color.orange500
        } else R.color.gray700
        val recommendColor = if (tab == ProductDetailTab.RECOMMEND) {
            R.color.orange500
        } else R.color.gray700

        // activity must be set before any tab is selected. initialize and bindData both assign it.
        binding?.infoTab?.setTextColor(ContextCompat.getColor(activity!!, infoColor))
        binding?.reviewTab?.setTextColor(ContextCompat.getColor(activity!!, reviewColor))
        binding?.recommendTab?.setTextColor(ContextCompat.getColor(activity!!, recommendColor))
    }

    /**
     * 상품 및 리뷰 통계 정보 세팅.
     *
     * @param activity 상위 액티비티
     * @param product 상품 정보
     * @param reviewsSummary 리뷰 통계 정보
     * @param isLive true면 탭 뷰 표시 처리를 건너뜀
     */
    fun bindData(
        activity: BaseActivity,
        product: TvshopProduct,
        reviewsSummary: ReviewsSummaryResponse?,
        isLive: Boolean,
    ) {
        // 분기 액티비티에 따라 Layout 구독 설정
        if (tabDisposable == null) {
            // This runs before this.product is reassigned below. The live-item comparison
            // therefore uses the product stored by initialize or by the previous bindData.
            setTabDisposable(activity)
        }

        this.activity = activity
        this.product = product
        this.reviewsSummary = reviewsSummary

        // For live items the root is left as initialize set it, which is hidden by hideBanner.
        if (!isLive) showTabViews()
        // The indicator width is computed only after the new reviewsSummary is stored, so the
        // two-or-three split reflects this product.
        layoutIndicator()

        val totalReviewCount = reviewsSummary?.productReviewStatistics?.totalReviewCount ?: 0
        if (totalReviewCount == 0) {
            binding?.reviewTabLayout?.let { tabLayout ->
                tabLayout.hide()
            }
        } else {
            binding?.reviewTabLayout?.let { tabLayout ->
                tabLayout.show()
            }
            // The count label and the review tab click are bound only when at least one review
            // exists.
            bindReviewCount()
        }
    }

    /**
     * 정보 탭 선택.
     */
    fun clickInfoTab() {
        updateTabColors(ProductDetailTab.INFO)
        animateIndicator(ProductDetailTab.INFO)

        // 탭 리스너를 구현한 액티비티에 탭 변경 전달 및 스크롤
        if (activity is ProductDetailTabListener) {
            (activity as ProductDetailTabListener).tabSubject?.onNext(selectedTab)
            (activity as ProductDetailTabListener).scrollToHeader()
        }

        // The stat is sent from a newly created scope, independent of this view.
        CoroutineScopeFactory.create().launch {
            StatSender.send(
                url = StatUrls.itemDetailBroadProdinfoTabClick,
                params = mapOf("type" to "iteminfo"),
            )
        }
    }

    /**
     * 추천 탭 선택.
     */
    fun clickRecommendTab() {
        updateTabColors(ProductDetailTab.RECOMMEND)
        animateIndicator(ProductDetailTab.RECOMMEND)

        // 탭 리스너를 구현한 액티비티에 탭 변경 전달 및 스크롤
        if (activity is ProductDetailTabListener) {
            (activity as ProductDetailTabListener).tabSubject?.onNext(selectedTab)
            (activity as ProductDetailTabListener).scrollToRecommend()
        }

        CoroutineScopeFactory.create().launch {
            StatSender.send(
                url = StatUrls.itemDetailBroadProdinfoTabClick,
                params = mapOf("type" to "reco"),
            )
        }
    }

    /**
     * 리뷰 탭 선택.
     */
    fun clickReviewTab() {
        val reviewStatistics = reviewsSummary?.productReviewStatistics
        // A missing summary sends empty strings for num and score.
        val statItemReviewCount = reviewStatistics?.totalReviewCount?.toString().orEmpty()
        val statItemScore = reviewStatistics?.avgSatisfaction?.toString().orEmpty()

        updateTabColors(ProductDetailTab.REVIEW)
        animateIndicator(ProductDetailTab.REVIEW)

        // 탭 리스너를 구현한 액티비티에 탭 변경 전달 및 스크롤
        if (activity is ProductDetailTabListener) {
            (activity as ProductDetailTabListener).tabSubject?.onNext(selectedTab)
            (activity as ProductDetailTabListener).scrollToReview()
        }

        CoroutineScopeFactory.create().launch {
            StatSender.send(
                url = StatUrls.itemReviewShow,
                params = mapOf(
                    "entity_id" to product!!.id.toString(),
                    "live" to product!!.liveStatusByNow().ordinal.toString(),
                    "f" to if (product!!.isMain && product!!.liveInfo != null) {
                        "1"
                    } else {
                        "0"
                    },
                    "num" to statItemReviewCount,
                    "score" to statItemScore
                ),
            )
            // This runs after the review-show stat has been sent, because both calls share one
            // coroutine.
            StatSender.send(StatUrls.itemDetailBroadProdinfoTabClick, mapOf("type" to "review"))
        }
    }

    /**
     * 초기화.
     */
    fun initialize(
        activity: BaseActivity,
        product: TvshopProduct?,
        binding: ProductDetailTabBinding2?,
    ) {
        this.activity = activity
        this.product = product
        this.binding = binding

        // binding and activity are assigned first, since the subscription and click bindings below
        // read them.
        setTabDisposable(activity)
        bindClickListeners()
        // The tab bar starts hidden until bindData shows it for non-live items.
        hideBanner()
    }
}
