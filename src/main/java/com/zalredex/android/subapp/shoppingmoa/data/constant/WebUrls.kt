package com.zalredex.android.subapp.shoppingmoa.data.constant

import com.zalredex.android.subapp.shoppingmoa.util.withPath
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import report.ErrorReporter
import util.PrefStore
import java.net.URL

object WebUrls {
    @JvmField val devBase = URL("http://dev-o.hsmoa.com")
    @JvmField val realBase = URL("http://o.zalredex.com")
    @JvmField val stageBase = URL("http://stage-o.hsmoa.com")
    @JvmField val devBwBase = URL("http://dev-bw.hsmoa.com")
    @JvmField val realBwBase = URL("http://bw.hsmoa.com")
    @JvmField val stageBwBase = URL("http://stage-bw.hsmoa.com")

    @JvmField val baseArr = arrayOf(realBase, stageBase)

    @JvmField var base: URL
    @JvmField var bwBase: URL

    private const val cssBase = "https://s3.ap-northeast-2.amazonaws.com/static.hsmoa.com/html_content_style"

    init {
        if (AppContextProvider.isStage()) {
            base = stageBase
            bwBase = stageBwBase
        } else {
            // Stored web URL overrides the default base; falls back to realBase on failure
            base = try {
                URL(PrefStore.get(PrefKey.WEB_URL, realBase.toString()))
            } catch (e: Throwable) {
                ErrorReporter.report(e)
                realBase
            }
            bwBase = if (base == stageBase) stageBwBase else realBwBase
        }
    }

    @JvmField val shareAb = URL("http://hsmoa.kr${if (base == realBase) "" else "/dev"}/ab")
    @JvmField val categoryResult = base.withPath("/hsmoa/search/category/result")
    @JvmField val productDetail = base.withPath("/hsmoa/item")

    @JvmField val productDetailCss =
        if (ApiUrls.flag == 1) {
            URL("$cssBase/stage-style.css")
        } else if (ApiUrls.flag == 2) {
            URL("$cssBase/dev-style.css")
        } else {
            URL("$cssBase/style.css")
        }

    @JvmField val productDetailImage = base.withPath("/hsmoa/detail/view")
    @JvmField val productDetailReview = base.withPath("/hsmoa/item/review")
    @JvmField val shareItem = realBase.withPath("/hsmoa/item")
    @JvmField val search = base.withPath("/hsmoa/search")
    @JvmField val searchResult = base.withPath("/hsmoa/search/result")
    @JvmField val moaChart = base.withPath("/hsmoa/moachart")
    @JvmField val alarmCenter = base.withPath("/hsmoa/my/alarm")
    @JvmField val myMenuCoupon = base.withPath("/wv/commerce/mymenu/coupon")
    @JvmField val myMenuHelp = base.withPath("/hsmoa/my/help")
    @JvmField val myMenuLike = base.withPath("/hsmoa/my/like")
    @JvmField val myMenuNotice = base.withPath("/hsmoa/my/notice")
    @JvmField val myMenuReview = base.withPath("/wv/commerce/mymenu/product-review")
    @JvmField val myMenuSale = base.withPath("/hsmoa/my/sale")
    @JvmField val myMenuSellerQna = base.withPath("/wv/commerce/mymenu/qna")
    @JvmField val myMenuShipping = base.withPath("/hsmoa/my/shipping")
    @JvmField val myMenuVisit = base.withPath("/hsmoa/my/visit")
    @JvmField val myMenuAd = URL("http://ad.zalredex.com")
    @JvmField val myMenuLicense = base.withPath("/hsmoa/license/android")
    @JvmField val myMenuPolicy = base.withPath("/hsmoa/my/policy")
    @JvmField val myMenuPrivacy = base.withPath("/hsmoa/my/privacy")
    @JvmField val myMenuPrivacyAgree = base.withPath("/wv/my/privacy/agree")
    @JvmField val verifyAccountInit = base.withPath("/verify/init")
    @JvmField val orderCoupon = base.withPath("wv/commerce/order/coupon")
    @JvmStatic val paymentAgentAgreement = base.withPath("/wv/layer/payment-agent-agreement")
    @JvmField val shippingSearchInit = base.withPath("/wv/postcode")
    @JvmField val claimGroupPayments = bwBase.withPath("/order/v1/claim-group-payments")
    @JvmField val payments = bwBase.withPath("/order/v1/payments")
    @JvmField val paymentsMoapay = bwBase.withPath("/order/v1/payments/moapay")
    @JvmField val paymentsMoapaySignup = bwBase.withPath("/order/v1/payments/moapay_signup")
    @JvmField val paymentsMoapayRegister = bwBase.withPath("/order/v1/payments/moapay_register")
    @JvmField val dailyDeals = base.withPath("/wv/daily-deals")
    @JvmField val aboutPoint = base.withPath("/wv/commerce/about-point")
    @JvmField val testSellerProducts = base.withPath("/wv/test/seller-products")

    @JvmStatic
    fun brandPage(brandName: String): URL = base.withPath("/wv/brand?brand=$brandName")

    @JvmStatic
    fun categoryBest(ncate1: String, ncate2: String, ncate3: String, entityId: String): URL =
        base.withPath("/wv/category-best?ncate1=$ncate1&ncate2=$ncate2&ncate3=$ncate3&entity_id=$entityId")

    @JvmStatic
    fun sellerInfoPage(sellerId: Int): URL = base.withPath("/wv/layer/seller/$sellerId")

    @JvmStatic
    fun paymentAgreement(sellerName: String): URL = base.withPath("/wv/layer/payment-agreement?seller_name=$sellerName")

    @JvmStatic
    fun commerceProduct(cpid: String): URL = base.withPath("/wv/commerce/item?cpid=$cpid")

    @JvmStatic
    fun commerceProduct(
        pid: String,
        entityId: String,
        shop: String,
        adId: String,
        isLive: Boolean
    ): URL =
        base.withPath("/wv/commerce/item?pid=$pid&entity_id=$entityId&shop=$shop&ad_id=$adId&is_live=$isLive")

    @JvmStatic
    fun tvshopReview(pid: String): URL = base.withPath("/wv/tvshop-review/$pid")

    @JvmStatic
    fun tvshopReviewDetail(pid: String, reviewId: String): URL = base.withPath("/wv/tvshop-review/$pid/detail/$reviewId")

    @JvmStatic
    fun tvshopReviewGallery(pid: String): URL = base.withPath("/wv/tvshop-review/$pid/gallery")

    @JvmStatic
    fun writeReview(writable: Int, productId: String): URL =
        base.withPath("/wv/commerce/mymenu/product-review/create/$writable?cpid=$productId")

    @JvmStatic
    fun commerceBundle(id: String): URL = base.withPath("/wv/bundle/$id")

    @JvmStatic
    fun directQnaCreate(writable: Int, productId: String): URL =
        base.withPath("/wv/commerce/mymenu/direct-qna/create/$writable?cpid=$productId")
}
