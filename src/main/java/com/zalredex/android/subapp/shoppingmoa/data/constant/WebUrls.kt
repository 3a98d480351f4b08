/*
 * Chooses the web host and the payment host once, when the object is first touched, and builds
 * every page address from them. The init block has to come before the derived properties because
 * Kotlin initializes object members in textual order; the host constants above it are ready by
 * then. Fixed addresses are computed a single time, while the functions at the end resolve against
 * base on each call, so a later change to base reaches only those functions.
 */
package com.zalredex.android.subapp.shoppingmoa.data.constant

import extensions.resolve
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import report.ErrorReporter
import util.PrefStore
import java.net.URL

object WebUrls {
    @JvmField val devBase = URL("http://dev-o.hsmoa.com")
    @JvmField val realBase = URL("http://o.zalredex.com")
    @JvmField val stageBase = URL("http://stage-o.hsmoa.com")
    @JvmField val devBwBase = URL("http://dev-bw.hsmoa.com")
    @JvmField val realBwBase = URL("https://bw.hsmoa.com")
    @JvmField val stageBwBase = URL("http://stage-bw.hsmoa.com")

    /**
     * Holds only the real and stage hosts; the dev hosts are not in it.
     */
    @JvmField val baseArr = arrayOf(realBase, stageBase)

    /**
     * Both hosts are left unset here and assigned in the init block below. They are public and
     * mutable, but the derived vals have already captured whichever value they had during
     * initialization.
     */
    @JvmField var base: URL
    @JvmField var bwBase: URL

    private const val cssBase = "https://s3.ap-northeast-2.amazonaws.com/static.hsmoa.com/html_content_style"

    init {
        // Stage builds ignore any stored URL and always pair the two stage hosts.
        if (AppContextProvider.isStage()) {
            base = stageBase
            bwBase = stageBwBase
        } else {
            // Stored web URL overrides the default base; falls back to realBase on failure
            base = try {
                URL(PrefStore.get(PrefKey.WEB_URL, realBase.toString()))
            } catch (e: Throwable) {
                // A malformed stored string is reported and then replaced by realBase instead of
                // failing object initialization.
                ErrorReporter.report(e)
                realBase
            }
            // For example, a stored stage address gives stageBwBase. A stored real or dev address
            // gives realBwBase, which the next line may still replace.
            bwBase = if (base == stageBase) stageBwBase else realBwBase
            // A stored web URL (a server on this machine) serves the payment pages as well.
            if (PrefStore.get(PrefKey.WEB_URL, "").isNotBlank() && base != realBase && base != stageBase) bwBase = base
        }
    }

    /**
     * Resolves to "/ab" on the real host and "/dev/ab" for any other base.
     */
    @JvmField val shareAb = URL("http://hsmoa.kr${if (base == realBase) "" else "/dev"}/ab")
    @JvmField val categoryResult = base.resolve("/hsmoa/search/category/result")
    @JvmField val category = base.resolve("/hsmoa/category")
    @JvmField val shoppingLive = base.resolve("/wv/shopping-live")
    @JvmField val productDetail = base.resolve("/hsmoa/item")

    /**
     * Chosen by ApiUrls.flag, not by base. A flag of 1 selects the stage stylesheet, 2 the dev
     * stylesheet, and any other value the default stylesheet.
     */
    @JvmField val productDetailCss =
        if (ApiUrls.flag == 1) {
            URL("$cssBase/stage-style.css")
        } else if (ApiUrls.flag == 2) {
            URL("$cssBase/dev-style.css")
        } else {
            URL("$cssBase/style.css")
        }

    @JvmField val productDetailImage = base.resolve("/hsmoa/detail/view")
    @JvmField val productDetailReview = base.resolve("/hsmoa/item/review")
    /**
     * Always uses realBase, whatever environment is selected, unlike the neighbouring product
     * addresses.
     */
    @JvmField val shareItem = realBase.resolve("/hsmoa/item")
    @JvmField val search = base.resolve("/hsmoa/search")
    @JvmField val searchResult = base.resolve("/hsmoa/search/result")
    @JvmField val moaChart = base.resolve("/hsmoa/moachart")
    @JvmField val alarmCenter = base.resolve("/hsmoa/my/alarm")
    @JvmField val myMenuCoupon = base.resolve("/wv/commerce/mymenu/coupon")
    @JvmField val myMenuHelp = base.resolve("/hsmoa/my/help")
    @JvmField val myMenuLike = base.resolve("/hsmoa/my/like")
    @JvmField val myMenuNotice = base.resolve("/hsmoa/my/notice")
    @JvmField val myMenuReview = base.resolve("/wv/commerce/mymenu/product-review")
    @JvmField val myMenuSale = base.resolve("/hsmoa/my/sale")
    @JvmField val myMenuSellerQna = base.resolve("/wv/commerce/mymenu/qna")
    @JvmField val myMenuShipping = base.resolve("/hsmoa/my/shipping")
    @JvmField val myMenuVisit = base.resolve("/hsmoa/my/visit")
    /**
     * Fixed host that does not follow the selected base.
     */
    @JvmField val myMenuAd = URL("http://ad.zalredex.com")
    @JvmField val myMenuLicense = base.resolve("/hsmoa/license/android")
    @JvmField val myMenuPolicy = base.resolve("/hsmoa/my/policy")
    @JvmField val myMenuPrivacy = base.resolve("/hsmoa/my/privacy")
    @JvmField val myMenuPrivacyAgree = base.resolve("/wv/my/privacy/agree")
    @JvmField val verifyAccountInit = base.resolve("/verify/init")
    @JvmField val orderCoupon = base.resolve("wv/commerce/order/coupon")
    @JvmStatic val paymentAgentAgreement = base.resolve("/wv/layer/payment-agent-agreement")
    @JvmField val shippingSearchInit = base.resolve("/wv/postcode")
    /**
     * These payment endpoints follow bwBase, so the stored-URL override above also sends them to
     * that server.
     */
    @JvmField val claimGroupPayments = bwBase.resolve("/order/v1/claim-group-payments")
    @JvmField val payments = bwBase.resolve("/order/v1/payments")
    @JvmField val paymentsMoapay = bwBase.resolve("/order/v1/payments/moapay")
    @JvmField val paymentsMoapaySignup = bwBase.resolve("/order/v1/payments/moapay_signup")
    @JvmField val paymentsMoapayRegister = bwBase.resolve("/order/v1/payments/moapay_register")
    @JvmField val dailyDeals = base.resolve("/wv/daily-deals")
    @JvmField val aboutPoint = base.resolve("/wv/commerce/about-point")
    @JvmField val testSellerProducts = base.resolve("/wv/test/seller-products")

    /**
     * Arguments are inserted into the path or query unescaped, so callers must pass values that
     * are already URL-safe.
     */
    @JvmStatic
    fun brandPage(brandName: String): URL = base.resolve("/wv/brand?brand=$brandName")

    @JvmStatic
    fun categoryBest(ncate1: String, ncate2: String, ncate3: String, entityId: String): URL =
        base.resolve("/wv/category-best?ncate1=$ncate1&ncate2=$ncate2&ncate3=$ncate3&entity_id=$entityId")

    @JvmStatic
    fun sellerInfoPage(sellerId: Int): URL = base.resolve("/wv/layer/seller/$sellerId")

    @JvmStatic
    fun paymentAgreement(sellerName: String): URL = base.resolve("/wv/layer/payment-agreement?seller_name=$sellerName")

    @JvmStatic
    fun commerceProduct(cpid: String): URL = base.resolve("/wv/commerce/item?cpid=$cpid")

    /**
     * For example, ("1", "2", "gs", "", true) yields
     * "/wv/commerce/item?pid=1&entity_id=2&shop=gs&ad_id=&is_live=true"; an empty adId still emits
     * the key.
     */
    @JvmStatic
    fun commerceProduct(
        pid: String,
        entityId: String,
        shop: String,
        adId: String,
        isLive: Boolean
    ): URL =
        base.resolve("/wv/commerce/item?pid=$pid&entity_id=$entityId&shop=$shop&ad_id=$adId&is_live=$isLive")

    @JvmStatic
    fun tvshopReview(pid: String): URL = base.resolve("/wv/tvshop-review/$pid")

    @JvmStatic
    fun tvshopReviewDetail(pid: String, reviewId: String): URL = base.resolve("/wv/tvshop-review/$pid/detail/$reviewId")

    @JvmStatic
    fun tvshopReviewGallery(pid: String): URL = base.resolve("/wv/tvshop-review/$pid/gallery")

    /**
     * writable goes into the path and productId into the query; for example, (1, "77") yields
     * "/wv/commerce/mymenu/product-review/create/1?cpid=77".
     */
    @JvmStatic
    fun writeReview(writable: Int, productId: String): URL =
        base.resolve("/wv/commerce/mymenu/product-review/create/$writable?cpid=$productId")

    @JvmStatic
    fun commerceBundle(id: String): URL = base.resolve("/wv/bundle/$id")

    @JvmStatic
    fun directQnaCreate(writable: Int, productId: String): URL =
        base.resolve("/wv/commerce/mymenu/direct-qna/create/$writable?cpid=$productId")
}
