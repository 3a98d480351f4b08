/*
 * Shows the detail screen for one TV-shopping product passed in by intent, or an error page when
 * the intent carries an error code. onCreate binds the layout, reads the product and ad list from
 * the intent, then starts coroutines on activityScope for the banner ad, brand info, a one-time
 * toast and the review summary, each of which pushes its result into the detail layout when it
 * arrives. New-user events reload the product from the API through updateData, and alarm events
 * keep both alarm toggles in step with product.alarmActionId. The share sheet is built lazily on
 * first use, and back navigation returns the product id with backResultCode, which
 * onActivityResult can replace with an account result code.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product

import coroutine.CoroutineScopeFactory
import util.PrefStore
import util.Logger
import report.ErrorReporter
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.NormalProductDetailHeaderLayout
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.NormalProductDetailReshuffleAlarmCoachmarkLayout
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.ProductDetailLayout
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.ProductShareButtonLayout
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.EventAnswerApi
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAd
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdApi
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.ProductDetailEventAlarmAd
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmApi
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmApiEvent
import com.zalredex.android.subapp.shoppingmoa.data.model.brand.BrandApi
import com.zalredex.android.subapp.shoppingmoa.data.model.brand.ProductBrandResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.product.ProductDetailTab
import com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews.ReviewRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews.ReviewsSortType
import com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews.ReviewsSummaryResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.LiveStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductApi
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.getTvshopProductExtra
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchProductException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import com.zalredex.android.subapp.shoppingmoa.util.rx.bufferUntilResumed

import common.ExceptionUtil
import util.NetworkChecker
import util.StatSender

import databinding.NormalProductDetailActivityBinding

import dialog.AlertDialogBuilder

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch


import log.Analytics
import productdetail.ProductDetailReviewable
import productdetail.ProductDetailShareable
import navigation.ProductNavigator

import rx.RxUtils

import tracker.ActivityTracker

import status.LiveStatusHolder



import tracking.ProductViewNotifier

import extension.show
import util.ScreenUtils
import logging.ActivityLogger
import toast.ProductToastNotifier
import com.jakewharton.rxbinding3.view.clicks
import text.HtmlFormatter

/**
 * Acts as the tab, share and review callback target for its layouts, which call back through the
 * overridden members below.
 */
class NormalProductDetailActivity : BaseActivity(), ProductDetailTabListener, ProductDetailShareable, ProductDetailReviewable {
  override var isBusy: Boolean = false

  /**
   * Self-reference set in onCreate and again in onResume; the many activity!! uses below depend on
   * onCreate having run first.
   */
  private var activity: NormalProductDetailActivity? = null

  lateinit var binding: NormalProductDetailActivityBinding

  var headerLayout: NormalProductDetailHeaderLayout? = null
    private set

  private var detailLayout: ProductDetailLayout? = null

  private var shareButtonLayout: ProductShareButtonLayout? = null

  private var reshuffleAlarmCoachmarkLayout: NormalProductDetailReshuffleAlarmCoachmarkLayout? = null

  /**
   * Cleared only when onCreate fails with a WebView-caused error; onPause, onResume and onDestroy
   * then skip layout work that needs a finished setup.
   */
  private var isActive = true
  /**
   * Only the review-like tag is handled here: a NotFoundException launches a login request, any
   * other error shows the API error toast, and other tags do nothing.
   */
  override val errorHandler: (String, Throwable) -> Unit = { logTag, error ->
    when (logTag) {
      "PRODUCT_DETAIL_REVIEW_LIKE" -> {
        when (error) {
          is NotFoundException -> activity?.activityScope?.launch { requestLogin("item_detail", 21) }
          else -> ProductToastNotifier.show(this, R.string.api_error)
        }
      }
    }
  }

  /**
   * Comes from the intent extra and is replaced by the API response in updateData.
   */
  private var product: TvshopProduct? = null
  /**
   * May hold null entries, so binding passes adList.filterNotNull().
   */
  private var adList: List<MoaAd?> = listOf()
  /**
   * Kept outside disposablesOnDestroy and disposed in disposeAll.
   */
  private var alarmSubscription: io.reactivex.disposables.Disposable? = null
  override val tabSubject: io.reactivex.subjects.PublishSubject<ProductDetailTab> = io.reactivex.subjects.PublishSubject.create()

  /** Set once the reviews section was seen and counted (stat itemDetailBroadReviewShow). */
  var isReviewStatSent = false

  private var reviewsSummary: ReviewsSummaryResponse? = null
  /**
   * -1 means no error; 0 to 2 select the page shown by showErrorPage.
   */
  private var errorCode: Int = -1
  /**
   * Set before the toast request, so at most one toast request is made per activity, even if it
   * fails.
   */
  private var toastShown: Boolean = false
  /**
   * Result code sent back on back press; onActivityResult may replace the RESULT_OK default with
   * an account result code.
   */
  private var backResultCode: Int = Activity.RESULT_OK

  /**
   * AlarmSet matches on product id, AlarmRemove matches on alarm action id, and AlarmRemoveAll
   * clears regardless of product; each branch updates the header toggle and the order toggle
   * together so they never disagree.
   */
  private fun onAlarmEvent(e: AlarmApiEvent) {
    val layout = binding.normalProductDetailHeader
    val orderLayout = binding.productDetailLayout.orderBinding
    when (e) {
      is AlarmApiEvent.AlarmSet -> {
        if (e.productId == product?.id) {
          product?.alarmActionId = e.alarmActionId
          layout.alarmToggle.isChecked = true
          orderLayout.alarmToggle.isChecked = true
        }
      }
      is AlarmApiEvent.AlarmRemove -> {
        if (e.alarmActionId == product?.alarmActionId) {
          product?.alarmActionId = null
          layout.alarmToggle.isChecked = false
          orderLayout.alarmToggle.isChecked = false
        }
      }
      is AlarmApiEvent.AlarmRemoveAll -> {
        product?.alarmActionId = null
        layout.alarmToggle.isChecked = false
        orderLayout.alarmToggle.isChecked = false
      }
      else -> Unit
    }
  }

  /**
   * The emitted list is ignored; any new-user emission triggers a full reload.
   */
  private fun onUserLoaded(userData: List<*>) {
    updateData()
  }

  /**
   * The order matters: bindLayout must come before loadIntentData, because the coroutines that
   * loadIntentData starts and showErrorPage both read binding and detailLayout.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    try {
      activity = this@NormalProductDetailActivity

      // Paired with ActivityTracker.pop in onBackPressed.
      ActivityTracker.push(this@NormalProductDetailActivity)

      ActivityLogger.stop()

      initActivity()
      bindLayout()
      loadIntentData()

      // With an error code the product is not rendered and no user or alarm subscriptions are
      // made; the back button is wired here by hand instead.
      if (this@NormalProductDetailActivity.errorCode > -1) {
        binding.normalProductDetailHeader.normalProductDetailBackButton.clicks().subscribe {
          onBackPressed()
        }
        showErrorPage(errorCode)
      } else {
        showProductData()

        activityScope.launch(exceptionHandler("PRODUCT_DETAIL_REVIEW_GET")) {
          getReviewsSummary(ReviewsSortType.RECOMMEND)
        }

        // Emissions pass through bufferUntilResumed with this lifecycle before reaching
        // onUserLoaded; the subscription is released with disposablesOnDestroy.
        UserRepository.onNewUser
          .compose { it.bufferUntilResumed(lifecycle) }
          .subscribe { onUserLoaded(it) }
          .let { disposablesOnDestroy.add(it) }

        alarmSubscription =
          AlarmApi.event
            .subscribe { onAlarmEvent(it) }
      }
    } catch (ex: Throwable) {
      ErrorReporter.report(ex)
      if (ExceptionUtil.isCausedBy(ex, ExceptionUtil.webViewExceptions())) {
        isActive = false
        AlertDialogBuilder(this@NormalProductDetailActivity)
          .setMessage(R.string.webView_android_system_webView_error)
          .setPositiveButton(R.string.close) { finish() }.setCancelable(false)
          .show()
      }
    }
  }

  private fun bindLayout() {
    // Every later access to binding depends on this assignment.
    binding = DataBindingUtil.setContentView(this, R.layout.normal_product_detail_activity)

    headerLayout = binding.normalProductDetailHeader.normalProductDetailHeaderLayout
    detailLayout = binding.productDetailLayout.productDetailView
  }

  /**
   * Also called from updateData when product is still null, so the banner, brand and toast loads
   * can run again; toastShown stops a second toast.
   */
  private fun loadIntentData() {
    PrefStore.put(PrefKey.SSL_DIALOG, true)

    with(intent) {
      // A missing extra gives -1, the no-error value.
      errorCode = if (hasExtra("error_code"))
        getIntExtra("error_code", -1)
      else
        -1

      if (hasExtra("tvshop_product")) {
        product = getTvshopProductExtra("tvshop_product")
      }

      if (hasExtra("moa_ad_list")) {
        adList = getSerializableExtra("moa_ad_list") as List<MoaAd?>
      }
    }

    // Banner, brand and toast load one after another inside a single coroutine; each one catches
    // its own request errors.
    activityScope.launch(exceptionHandler("")) {
      loadBannerAd(product?.id?.asInt)

      val shopName = product?.shop?.rawName
      // toString() on a null value yields the text "null", so this value is never null; only a
      // null shop name makes loadBrand return early.
      val shopProductId = product?.shopProductId.toString()

      loadBrand(shopName, shopProductId)

      showTvshopToast(product?.id, product?.liveStatusByNow())
    }
  }

  /**
   * False while the sheet has not been created yet.
   */
  private fun isShareLayoutShown() = shareButtonLayout?.isSheetNotHidden() ?: false

  // type 0: no connection, 1: API error, 2: no such product
  private fun showErrorPage(type: Int) {
    when (type) {
      0 -> {
        with(binding.productDetailLayout.connectErrorLayout) {
          show()
          // Retry: while still offline the same page is shown again; otherwise the product is
          // reopened by the tvshop_product_id extra (-1 when absent), and a second coroutine
          // finishes this activity 2 seconds later.
          showError(true) {
            if (!NetworkChecker.isConnected(this@NormalProductDetailActivity, false)) {
              showErrorPage(0)
            } else {
              activityScope.launch {
                val productId = intent.getIntExtra("tvshop_product_id", -1)
                ProductNavigator.openProduct(this@NormalProductDetailActivity, TvshopProductId(productId), from, extraStatParams)
              }
              activityScope.launch {
                delay(2000L)
                finish()
              }
            }
          }
        }
      }
      1 -> {
        with(binding.productDetailLayout.errorLayout) {
          root.show()
          errorText.text = getString(R.string.api_error)
        }
      }
      2 -> {
        with(binding.productDetailLayout.errorLayout) {
          root.show()
          errorText.text = getString(R.string.no_data_error)
        }
      }
    }
  }

  /**
   * Coachmarks, share sheet, analytics and the live-status holder are set only when a product
   * exists, while the header and detail layout are bound in every case.
   */
  private fun showProductData() {
    Logger.log("setData ")
    val pd = product

    if (pd != null) {
      if (pd.liveStatusByNow() == LiveStatus.FUTURE)
        // showTvshopToast reads this coachmark's visibility and skips the toast for future
        // products while it is shown.
        binding.normalProductDetailAlarmCoachmark.show()
      // The reshuffle coachmark is set up only for past broadcasts that are within six months and
      // whose pdid layout is visible.
      if (pd.liveStatusByNow() == LiveStatus.PAST &&
          !pd.pastSixMonthByNow() &&
          pd.pdidLayoutIsVisible()) {
        reshuffleAlarmCoachmarkLayout = binding.normalProductDetailReshuffleAlarmCoachmark.normalProductDetailReshuffleAlarmCoachmarkLayout.also {
          it.initAlarmCoachmark(pd, binding.normalProductDetailReshuffleAlarmCoachmark)
        }
      }
      inflateShareStub()

      Analytics.logProductDetail(pd, activity!!.from)
      LiveStatusHolder.set(pd.liveStatusByNow())
      ProductViewNotifier.notifyShown()
    }

    headerLayout!!.bind(this, product)
    detailLayout?.let {
      it.bindProductDetail(activity!!, product, reviewsSummary, adList.filterNotNull(), true, -1, binding.productDetailLayout)
      // bindWebview requires a non-null product.
      it.bindWebview(activity!!, product!!, reviewsSummary)
      it.visible()
    }
  }

  /**
   * Offline, error page 0 is shown and no request is made; otherwise the product and ads are
   * fetched again, the screen is re-rendered and the review summary is requested again.
   */
  private fun updateData() {
    if (product == null) {
      loadIntentData()
    }
    if (!NetworkChecker.isConnected(this, false)) {
      showErrorPage(0)
      return
    }

    activityScope.launch {
      val logTag = "NORMAL_PRODUCT_DETAIL_UPDATE_PRODUCT"
      try {
        ActivityLogger.start(this@NormalProductDetailActivity)
        // If product is still null after loadIntentData, this throws and the catch below shows
        // error page 1.
        val pd = product!!
        val morePd = TvshopProductApi.getItem(pd.id, from, Throwable(logTag))

        product = morePd.product
        adList = morePd.ads

        // For each event-alarm ad a child coroutine fetches the joined status; launch returns at
        // once, so the loop moves on and alreadyJoined may be set after showProductData has
        // rendered.
        for (ad in adList) {
          if (ad !is ProductDetailEventAlarmAd)
            continue

          try {
            activityScope.launch {
              val joined: Boolean = EventAnswerApi.checkJoinedIn(ad.id, Throwable(logTag))
              ad.alreadyJoined = joined
              ErrorReporter.end(logTag)
            }
            continue
          } catch (ex: Throwable) {
            ErrorReporter.report(ErrorReporter.buildReport(logTag, ex))
            ErrorReporter.end(logTag)
            ActivityLogger.stop()
          }

          break
        }

        showProductData()

        activityScope.launch(exceptionHandler("PRODUCT_DETAIL_REVIEW_GET")) {
          getReviewsSummary(ReviewsSortType.RECOMMEND)
        }

        ActivityLogger.stop()
      } catch (ex: Throwable) {
        ex.printStackTrace()

        ErrorReporter.report(ErrorReporter.buildReport(logTag, ex))
        ErrorReporter.end(logTag)
        ActivityLogger.stop()
        // A missing product gets error page 2; any other failure gets page 1.
        when (ex) {
          is NoSuchProductException -> showErrorPage(2)
          else -> showErrorPage(1)
        }
      }
    }
  }

  /**
   * Skipped when the id or status is null, when a toast was already requested, when a future
   * product still shows the alarm coachmark, or when a past product finds
   * RESHUFFLE_ALARM_COACHMARK_NEW true (its default).
   */
  suspend fun showTvshopToast(p: TvshopProductId?, liveStatus: LiveStatus?) {
    if (p == null || liveStatus == null || toastShown) {
      return
    }

    val pid = p
    val view: View = binding.normalProductDetailAlarmCoachmark

    if (liveStatus == LiveStatus.FUTURE && view.visibility == View.VISIBLE)
      return

    if (liveStatus == LiveStatus.PAST && PrefStore
        .get(PrefKey.RESHUFFLE_ALARM_COACHMARK_NEW, true) == true)
      return

    toastShown = true

    val logTag = "PRODUCT_DETAIL_TOAST"
    try {
      val result = TvshopProductApi.getToast(pid, Throwable(logTag))
      Logger.log("PRODUCT_TOAST_TEST" + " " + "id : $pid/ $result")
      // Only a result with exposeStatus set shows the HTML message, for toast.exposeTime.
      if (result.exposeStatus) {
        val toast = result.results
        ProductToastNotifier.show(
          this,
          HtmlFormatter.toSpannable(toast.msg),
          false,
          toast.exposeTime
        )
        // Live code for the stat: a future broadcast sends "2", anything else sends "0".
        val pst = if (product!!.liveStatusByNow() == LiveStatus.FUTURE) 2 else 0
        // Sent on a scope from CoroutineScopeFactory rather than activityScope.
        CoroutineScopeFactory.create().launch {
          val params = mapOf(
            "entity_id" to pid.toString(),
            "live" to pst.toString(),
            "type" to toast.type,
            "num" to toast.countNum.toString()
          )
          StatSender.send(StatUrls.itemDetailBoardBuyCountView, params)
        }
      }
    } catch (ex: Throwable) {
      ErrorReporter.report(ErrorReporter.buildReport(logTag, ex))
      ErrorReporter.end(logTag)
    }
  }

  /**
   * Builds the sheet once and caches it; the first call needs a non-null product for bindSheet.
   */
  private fun getShareButtonLayout(): ProductShareButtonLayout {
    if (shareButtonLayout == null) {
      val layout = binding.normalProductShareLayout.productShareButtonLayout
      shareButtonLayout = layout
      layout.bindSheet(activity!!, product!!, binding.normalProductShareLayout)
    }
    return shareButtonLayout!!
  }

  override fun inflateShareStub() {
    // The ?. skips inflation when the proxy exposes no stub, and getShareButtonLayout then binds
    // the sheet.
    binding.normalProductShareLayout.bottomSheetStub.viewStub?.inflate()
    getShareButtonLayout()
  }

  /**
   * Hands the destroy-scoped set to layouts so their subscriptions end with this activity.
   */
  override fun getCompositeDisposable(): io.reactivex.disposables.CompositeDisposable {
    return disposablesOnDestroy
  }



  /**
   * Called from onDestroy only while isActive is true.
   */
  fun disposeAll() {
    RxUtils.dispose(alarmSubscription)
    detailLayout?.productDetailOrderLayout?.dispose()
  }

  override fun onBackPressed() {
    Logger.log("onBackPressed ")

    ErrorReporter.report(javaClass.simpleName + " onBackPressed intent " + intent)

    // An open share sheet takes the back press and is only closed; the activity stays.
    if (isShareLayoutShown()) {
      closeShareLayout()
    } else {
      // Hands the product id back to the caller with RESULT_OK, or with the passed-on result code.
      if (product != null) {
        val intent: Intent = Intent()
        intent.putExtra("tvshop_product_id", product!!.id.asInt)
        setResult(backResultCode, intent)
      }

      CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.itemBackClick) }

      finish()

      ActivityTracker.pop()
      Analytics.endProductDetail()
    }
  }

  /**
   * Layout pause runs before super.onDestroy and release runs after it, both skipped when setup
   * failed with a WebView error.
   */
  override fun onDestroy() {
    reviewsSummary = null
    if (isActive) detailLayout?.pause()
    super.onDestroy()

    Logger.log("onDestroy")
    if (isActive) {
      detailLayout?.release()

      disposeAll()
    }
  }

  // From Android N on the instance state is not saved.
  override fun onSaveInstanceState(outState: Bundle) {
    // N is API level 24; only below it does the default state saving in super run.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      super.onSaveInstanceState(outState);
      Logger.log("onSaveInstanceState os < 24");
      return;
    }
    Logger.log("onSaveInstanceState os >= 24");
  }

  override fun onPause() {
    super.onPause()
    Logger.log("onPause ")

    if (isActive) {
      ActivityLogger.stop()

      // headerLayout!! relies on bindLayout having run, which isActive being true implies.
      headerLayout!!.stopCountdown()
    }
  }

  override fun onResume() {
    super.onResume()
    Logger.log("onResume ")

    if (isActive) {
      activity = this
      // Restarts the countdown stopped in onPause.
      headerLayout?.startCountdown()
      trackScreen("상품상세")
    }
  }

  override fun closeShareLayout() {
    Logger.log("closeShareLayout")
    getShareButtonLayout().hideSheet()
  }

  /**
   * Scrolls so the tab strip sits just under the header: scrollY 400, tab on-screen Y 900, status
   * bar 60 and header 120 give a target of 400 + 900 - 60 - 120 = 1120.
   */
  override fun scrollToHeader() {
    val scrollY = binding.productDetailLayout.productDetailScrollView.scrollY
    val headerTabHeight = resources.getDimension(R.dimen.product_detail_header_height).toInt()
    val webViewBinding = binding.productDetailLayout.webviewBinding
    val tabTopPosition = (scrollY + ScreenUtils.getLocationY(webViewBinding.tabBinding.tabLayout)) - ScreenUtils.getStatusBarHeight(this) - headerTabHeight

    binding.productDetailLayout.productDetailScrollView.smoothScrollTo(0, tabTopPosition)
  }

  /**
   * Like scrollToHeader, but also subtracts the tab strip height so the review divider lands below
   * both bars: 400 + 1500 - 48 - 60 - 120 = 1672.
   */
  override fun scrollToReview() {
    val scrollY = binding.productDetailLayout.productDetailScrollView.scrollY
    val headerTabHeight = resources.getDimension(R.dimen.product_detail_header_height).toInt()
    val tabLineHeight = resources.getDimension(R.dimen.product_detail_tab_height).toInt()
    val reviewTopPosition = (scrollY + ScreenUtils.getLocationY(binding.productDetailLayout.productDetailReviewDivider) - tabLineHeight) - ScreenUtils.getStatusBarHeight(this) - headerTabHeight
    binding.productDetailLayout.productDetailScrollView.smoothScrollTo(0, reviewTopPosition)
  }

  /**
   * Same arithmetic as scrollToReview, aimed at the recommend divider.
   */
  override fun scrollToRecommend() {
    val scrollY = binding.productDetailLayout.productDetailScrollView.scrollY
    val headerTabHeight = resources.getDimension(R.dimen.product_detail_header_height).toInt()
    val tabLineHeight = resources.getDimension(R.dimen.product_detail_tab_height).toInt()
    val recommendTopPosition = (scrollY + ScreenUtils.getLocationY(binding.productDetailLayout.productDetailRecommendDivider) - tabLineHeight) - ScreenUtils.getStatusBarHeight(this) - headerTabHeight
    binding.productDetailLayout.productDetailScrollView.smoothScrollTo(0, recommendTopPosition)
  }

  override fun showShareLayout() {
    Logger.log("showShareLayout")
    getShareButtonLayout().showSheet()
  }

  /**
   * Only account-management results for logout, leave, login or signup react: the code is stored
   * and a back press is simulated, so the caller receives it together with the product id.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    Logger.log("onActivityResult requestCode $requestCode, resultCode $resultCode")
    ErrorReporter.report("${javaClass.simpleName} onActivityResult requestCode " + requestCode + ", resultCode " + resultCode + ", intent " + data)
    when (requestCode) {
      RequestCode.MANAGE_ACCOUNT -> {
        when (resultCode) {
          ResultCode.LOGOUT_SUCCESS, ResultCode.LEAVE_SUCCESS, ResultCode.LOGIN_SUCCESS, ResultCode.SIGNUP_SUCCESS -> {
            // When product is non-null, onBackPressed calls setResult again with the same code
            // plus the product id.
            activity!!.setResult(resultCode)
            backResultCode = resultCode
            onBackPressed()
          }
        }
      }
    }
  }

  /**
   * A null summary leaves the layouts untouched; a non-null one refreshes the info section, the
   * webview and the tabs, all of which need a non-null product.
   */
  override suspend fun getReviewsSummary(sortType: ReviewsSortType) {
    reviewsSummary = ReviewRepository.getReviewInfo(product, sortType)
    reviewsSummary?.let {
      detailLayout?.productDetailInfoLayout?.setReviewLayout(it)
      detailLayout?.bindWebview(activity!!, product!!, it, true)
      detailLayout?.bindTabs(activity!!, product!!, it)
    }
  }

  /**
   * On failure an empty list is bound, so the banner still gets a definite state.
   */
  suspend fun loadBannerAd(pid: Int?) {
    if (pid == null) return
    val logTag = "PRODUCT_DETAIL_BANNER_AD"
    try {
      detailLayout?.setProductDetailAdBanner(MoaAdApi.getProductAdList(pid, Throwable(logTag)))
    } catch (ex: Throwable) {
      ErrorReporter.report(ErrorReporter.buildReport(logTag, ex))
      ErrorReporter.end(logTag)
      detailLayout?.setProductDetailAdBanner(mutableListOf())
    }
  }

  private suspend fun loadBrand(
    shopName: String?,
    shopProductId: String?
  ) {
    if (shopProductId == null || shopName == null) return
    val logTag = "PRODUCT_DETAIL_BRAND"

    try {
      // The brand key joins shop name and product id, for example "shopA" and "123" give
      // "shopA_123".
      val pdid = shopName + "_" + shopProductId
      val brand: ProductBrandResponse = BrandApi.getBrandInfoByPdid(pdid, Throwable(logTag))
      detailLayout?.setProductDetailBrand(brand)
      detailLayout?.productDetailInfoLayout?.setBrandInfo(brand)
    } catch (ex: Throwable) {
      // A missing product is not reported as an error, but the brand views are still cleared.
      if (ex !is NoSuchProductException)
        ErrorReporter.report(ErrorReporter.buildReport(logTag, ex))
      ErrorReporter.end(logTag)
      detailLayout?.setProductDetailBrand(null)
      detailLayout?.productDetailInfoLayout?.setBrandInfo(null)
    }
  }
}
