package com.zalredex.android.subapp.shoppingmoa.data.constant

import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import com.zalredex.android.subapp.shoppingmoa.data.model.user.OldAccountId
import com.zalredex.android.subapp.shoppingmoa.data.model.user.OldUserId
import com.zalredex.android.subapp.shoppingmoa.util.text.TextChecker
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import util.PrefStore
import java.net.URL

/**
 * Every URL here is built once, from the flag read when the object first loads. A new API_URL_FLAG
 * value only takes effect in a new process.
 */
object ApiUrls {

    /**
     * Values are not in declaration order: the MOA ad base is 1 and the new base is 2.
     */
    const val TYPE_BASE = 0
    const val TYPE_NEW_BASE = 2
    const val TYPE_MOA_AD_BASE = 1

    /**
     * These numbers are what gets saved under API_URL_FLAG, so renumbering them would reinterpret
     * values already stored on devices.
     */
    const val FLAG_REAL_SERVER = 0
    const val FLAG_STAGE_SERVER = 1
    const val FLAG_DEV_SERVER = 2

    /**
     * Object properties initialize top to bottom, so these bases and flag must stay above base,
     * newBase and moaAdBase, and those three must stay above every endpoint built from them.
     * Moving one lower would pass a null base to appendPath during init.
     */
    @JvmField val moaAdRealBase = URL("https://api.adserver.example")
    @JvmField val newRealBase = URL("https://api.shopping.example")
    @JvmField val realBase = URL("https://rpc.shopping.example")
    @JvmField val newStageBase = URL("https://stage-api.shopping.example")
    @JvmField val moaAdStageBase = URL("https://stage-api.adserver.example")
    @JvmField val stageBase = URL("http://stage-rpc.shopping.example")
    @JvmField val devBase = URL("http://dev-rpc.shopping.example")
    @JvmField val newDevBase = URL("http://dev-api.shopping.example")
    @JvmField val moaAdDevBase = URL("http://dev-api.adserver.example")

    // Debug builds always use the stage server; otherwise the server flag saved in preferences is used.
    @JvmField val flag: Int = if (AppContextProvider.isDebugBuild()) FLAG_STAGE_SERVER else PrefStore.get(PrefKey.API_URL_FLAG, 0)
    /**
     * Always false in debug builds, because flag is forced to stage there. It compares the raw
     * flag, so a saved value outside 0–2 leaves this false while the getters below fall back to
     * the real server.
     */
    @JvmField val isRealServer = flag == FLAG_REAL_SERVER

    /**
     * Any unrecognized flag falls back to the real server, and the two getters below follow the
     * same rule.
     */
    fun getBase(type: Int): URL {
        return when (type) {
            FLAG_REAL_SERVER -> realBase
            FLAG_STAGE_SERVER -> stageBase
            FLAG_DEV_SERVER -> devBase
            else -> realBase
        }
    }

    fun getMoaAdBase(type: Int): URL {
        return when (type) {
            FLAG_REAL_SERVER -> moaAdRealBase
            FLAG_STAGE_SERVER -> moaAdStageBase
            FLAG_DEV_SERVER -> moaAdDevBase
            else -> moaAdRealBase
        }
    }

    fun getNewBase(type: Int): URL {
        return when (type) {
            FLAG_REAL_SERVER -> newRealBase
            FLAG_STAGE_SERVER -> newStageBase
            FLAG_DEV_SERVER -> newDevBase
            else -> newRealBase
        }
    }

    /**
     * Positions 0 and 1 line up with FLAG_REAL_SERVER and FLAG_STAGE_SERVER. There is no dev
     * entry, so indexing with FLAG_DEV_SERVER (2) is out of bounds.
     */
    @JvmField val baseArr = arrayOf(realBase, stageBase)
    /**
     * These three follow flag, so every endpoint built from them switches server together.
     */
    @JvmField val base: URL = getBase(flag)
    @JvmField val newBase: URL = getNewBase(flag)
    @JvmField val moaAdBase: URL = getMoaAdBase(flag)

    @JvmField val getProductToast = TextChecker.appendPath(newBase, "/product-extra-info/v1/extra-info/get-details-page-toast-message")
    @JvmField val getRecoProductList = TextChecker.appendPath(base, "/entity_reco/getList")
    @JvmField val timeline = TextChecker.appendPath(newBase, "/item/timeline")
    @JvmField val tvshopProductLive = TextChecker.appendPath(newBase, "/item/v2/live")
    @JvmField val userVisitTvshopProduct = TextChecker.appendPath(newBase, "/user-history/v1/visit/short")
    @JvmField val chart = TextChecker.appendPath(newBase, "/item/chart")
    @JvmField val userVisitSearchProduct = TextChecker.appendPath(base, "/user_search_click/getList")
    /**
     * Functions build a new URL on each call, and the id goes in through its toString() form.
     */
    @JvmStatic fun tvshopProduct(id: TvshopProductId) = TextChecker.appendPath(newBase, "/item/$id")

    @JvmField val getKeywordAlarmId = TextChecker.appendPath(base, "/keyword/save")
    @JvmField val removeKeywordAlarm = TextChecker.appendPath(base, "/alarm/remove")
    @JvmField val removeLiveAlarm = TextChecker.appendPath(base, "/alarm_action/remove")
    @JvmField val setKeywordAlarm = TextChecker.appendPath(base, "/alarm/save")
    @JvmField val setLiveAlarm = TextChecker.appendPath(base, "/alarm_action/save")
    /**
     * The id is inserted unescaped, as in every String-taking builder here. It must be a single
     * path segment, since a '/' or '?' in it would change the path.
     */
    @JvmStatic fun removePidPush(id: String) = TextChecker.appendPath(newBase, "/alarm/v2/pdid-push/$id")
    @JvmField val setPidPush = TextChecker.appendPath(newBase, "/alarm/v2/pdid-push")

    /**
     * Fixed host and port, independent of flag, so stage and debug builds still reach this
     * address.
     */
    @JvmField val autoComplete  = URL("http://autocomplete.shopping.example:30025")
    @JvmField val getGoodsQueryList  = TextChecker.appendPath(base, "/goods_query_info/getList")
    @JvmField val getSearchPlaceHolderInfo  = TextChecker.appendPath(base, "/search/place_holder/getInfo")
    @JvmField val removeRecentKeyword  = TextChecker.appendPath(base, "/keyword/remove")

    @JvmField val ad  = TextChecker.appendPath(moaAdBase, "/v1/ad_item")
    /**
     * Not derived from moaAdBase, so ad stats go to this host whichever server is selected.
     */
    @JvmField val adLog  = URL("https://stat.shopping.example/ad/v1/stat")
    @JvmStatic fun productDetailAd(id: Int) = TextChecker.appendPath(moaAdBase, "/v1/tvshop_item/${id}")

    @JvmField val getEventAnswerInfo  = TextChecker.appendPath(base, "/event_answer/getInfo")
    @JvmField val joinInEvent  = TextChecker.appendPath(base, "/event_answer/save")

    @JvmField val account  = TextChecker.appendPath(newBase, "/user/v2/account")
    @JvmField val accountDetail  = TextChecker.appendPath(newBase, "/user/v2/account/detail")
    @JvmField val accountFindEmail  = TextChecker.appendPath(newBase, "/user/v2/account/find_email")
    /**
     * Version segments (v2, v3 or none) belong to each endpoint separately, so changing one moves
     * only that call.
     */
    @JvmField val accountKakao  = TextChecker.appendPath(newBase, "/user/v3/account/kakao")
    @JvmField val accountName  = TextChecker.appendPath(newBase, "/user/v3/account/name")
    @JvmField val accountPassword  = TextChecker.appendPath(newBase, "/user/v2/account/password")
    @JvmField val accountSmsVerify  = TextChecker.appendPath(newBase, "/user/v3/account/sms-verify")
    @JvmField val accountValidateEmail  = TextChecker.appendPath(newBase, "/user/v2/account/validate_email")
    @JvmField val authenticator  = TextChecker.appendPath(newBase, "/user/v2/authenticator")
    @JvmField val device  = TextChecker.appendPath(newBase, "/user/device")
    @JvmField val deviceV2  = TextChecker.appendPath(newBase, "/user/v2/device")
    @JvmStatic fun getSellerAccount(id: Int) = TextChecker.appendPath(newBase, "/product/v2/sellers/$id")
    @JvmStatic fun getSellerState(productId: String) = TextChecker.appendPath(newBase, "/product/v2/products/$productId/seller")
    @JvmStatic fun getCouriers() = TextChecker.appendPath(newBase, "/product/v2/couriers")
    @JvmField val guestLogin  = TextChecker.appendPath(newBase, "/user/v2/guestlogin")
    @JvmField val likes  = TextChecker.appendPath(newBase, "/user/v2/likes")
    @JvmStatic fun userLikeProduct(id: OldUserId) = TextChecker.appendPath(newBase, "/user/$id/like/item")
    @JvmField val login  = TextChecker.appendPath(newBase, "/user/v2/login")
    // 이미지 인증
    @JvmField val loginImg  = TextChecker.appendPath(newBase, "/user/v3/login/img")
    @JvmField val loginThirdParty  = TextChecker.appendPath(newBase, "/user/v2/login/thirdparty")
    @JvmField val loginWithKakao  = TextChecker.appendPath(newBase, "/user/login/social")
    @JvmField val passwordResetEmail  = TextChecker.appendPath(newBase, "/user/account/password/send_mail")
    @JvmField val passwordcheck  = TextChecker.appendPath(newBase, "/user/v2/passwordcheck")
    @JvmField val passwordcheckThirdparty  = TextChecker.appendPath(newBase, "/user/v2/passwordcheck/thirdparty")
    @JvmField val signout  = TextChecker.appendPath(newBase, "/user/v2/signout")
    @JvmField val signup  = TextChecker.appendPath(newBase, "/user/account/hsmoa")
    @JvmField val refreshAccessToken  = TextChecker.appendPath(newBase, "/user/v2/refresh/accesstoken")
    @JvmField val refreshRefreshToken  = TextChecker.appendPath(newBase, "/user/v2/refresh/refreshtoken")
    @JvmField val user  = TextChecker.appendPath(newBase, "/user")
    @JvmField val userV2  = TextChecker.appendPath(newBase, "/user/v2/user")
    @JvmField val verifyAccount  = TextChecker.appendPath(newBase, "/user/v2/verify")

    // account-switch-start
    @JvmStatic fun accountPhone(id: OldAccountId) = TextChecker.appendPath(newBase, "/user/account/$id/phone")
    @JvmStatic fun accountSendSms(id: OldAccountId) = TextChecker.appendPath(newBase, "/user/account/$id/send_sms")
    /**
     * Takes OldUserId and builds /user/$id, unlike the neighbours, which take OldAccountId under
     * /user/account/$id.
     */
    @JvmStatic fun accountSwitch(id: OldUserId) = TextChecker.appendPath(newBase, "/user/$id/switch")
    @JvmStatic fun accountSwitchAccept(id: OldAccountId) = TextChecker.appendPath(newBase, "/user/account/$id/switch/accept")
    @JvmStatic fun accountSwitchEmail(id: OldAccountId) = TextChecker.appendPath(newBase, "/user/account/$id/switch/email")
    @JvmStatic fun accountSwitchSendSms(id: OldUserId) = TextChecker.appendPath(newBase, "/user/$id/switch/send_sms")
    @JvmStatic fun account(id: OldAccountId) = TextChecker.appendPath(newBase, "/user/account/$id")
    // account-switch-end

    // order-start
    @JvmStatic val shippingAddress  = TextChecker.appendPath(newBase, "/order/v1/shipping_address")
    @JvmStatic fun shippingAddressId(id: ShippingId) = TextChecker.appendPath(newBase, "/order/v1/shipping_address/$id")
    @JvmField val cartEmptyBanner  = TextChecker.appendPath(newBase, "/order/v1/cart_products/banner")
    @JvmField val cartProducts  = TextChecker.appendPath(newBase, "/order/v1/cart_products")
    @JvmField val cartProductsBadge  = TextChecker.appendPath(newBase, "/order/v1/cart_products/badge")
    @JvmStatic fun cartProductsDetailPatch(id: Int) = TextChecker.appendPath(newBase, "/order/v1/cart_products/$id")

    @JvmField val orderDecision  = TextChecker.appendPath(newBase, "/order/v1/order_product/action/purchase_decision")
    @JvmField val orderProducts  = TextChecker.appendPath(newBase, "/order/v1/order")
    @JvmField val orderProductsV2  = TextChecker.appendPath(newBase, "/order/v2/order")
    @JvmField val orderProductsNew  = TextChecker.appendPath(newBase, "/order/v1/order/new")
    @JvmStatic fun orderDetailV2(id: Int) = TextChecker.appendPath(newBase, "/order/v2/order/$id")
    @JvmStatic fun orderDetail(id: Int) = TextChecker.appendPath(newBase, "/order/v1/order/$id")
    @JvmStatic fun orderCancelDeposit(id: Int) = TextChecker.appendPath(newBase, "/order/v1/order/$id/action/cancel")
    @JvmStatic fun orderCheckDelete(id: Int) = TextChecker.appendPath(newBase, "/order/v1/order/$id/check_delete")
    @JvmStatic fun orderCheckWriteReview(id: Int) = TextChecker.appendPath(newBase, "/order/v1/order_product/$id/check_review_create")

    @JvmField val paymentsInfo  = TextChecker.appendPath(newBase, "/order/v1/payments/info")
    @JvmField val paymentsMoapayMethods  = TextChecker.appendPath(newBase, "/order/v1/payments/moapay_methods")
    @JvmField val paymentsPoint  = TextChecker.appendPath(newBase, "/order/v1/payments/point")
    @JvmField val paymentsRelateInformation  = TextChecker.appendPath(newBase, "/order/v1/payments/relate_information")
    @JvmField val paymentsRemoveMoapayMethod  = TextChecker.appendPath(newBase, "/order/v1/payments/remove_moapay_method")
    @JvmField val refundAccount  = TextChecker.appendPath(newBase, "/order/v1/refund-account")
    @JvmField val refundAccountBanks  = TextChecker.appendPath(newBase, "/order/v1/refund-account/banks")

    @JvmStatic val cancelClaimApprove  = TextChecker.appendPath(newBase, "/order/v1/cancel_claim/action/approve")
    @JvmStatic val cancelClaimRefundPrice  = TextChecker.appendPath(newBase, "/order/v1/order_product/refund_price_for_request_cancel_claim")
    @JvmStatic val cancelClaimRequest  = TextChecker.appendPath(newBase, "/order/v1/cancel_claim/action/request")
    @JvmStatic val cancelClaimRetract  = TextChecker.appendPath(newBase, "/order/v1/cancel_claim/action/retract")
    @JvmStatic fun cancelClaimCheckProduct(id: Int) = TextChecker.appendPath(newBase, "/order/v1/cancel_claim/$id/validation_check")
    @JvmStatic fun getCancelClaimDetail(id: Int) = TextChecker.appendPath(newBase, "/order/v1/cancel_claim/$id")
    @JvmStatic fun getCancelRetracts(id: Int) = TextChecker.appendPath(newBase, "/order/v1/cancel_claim/$id/retract")
    /**
     * Shares its name with the cancelClaimRequest property but builds a different path, under
     * order_product with the id.
     */
    @JvmStatic fun cancelClaimRequest(id: Int) = TextChecker.appendPath(newBase, "/order/v1/order_product/request_cancel_claim/$id")
    @JvmStatic fun cancelClaimValidateCheck(id: Int) = TextChecker.appendPath(newBase, "/order/v1/order_product/request_cancel_claim/$id/validation_check")

    @JvmStatic val returnClaimApprove  = TextChecker.appendPath(newBase, "/order/v1/return_claim/action/approve")
    @JvmStatic val returnClaimRefundPrice  = TextChecker.appendPath(newBase, "/order/v1/order_product/refund_price_for_request_return_claim")
    @JvmStatic val returnClaimRequest  = TextChecker.appendPath(newBase, "/order/v1/return_claim/action/request")
    @JvmStatic val returnClaimRetract  = TextChecker.appendPath(newBase, "/order/v1/return_claim/action/retract")
    @JvmStatic val returnModifyInvoice  = TextChecker.appendPath(newBase, "/order/v1/return_claim/action/modify_invoice")
    @JvmStatic fun returnClaimCheckProduct(id: Int) = TextChecker.appendPath(newBase, "/order/v1/return_claim/$id/validation_check")
    @JvmStatic fun getReturnClaimDetail(id: Int) = TextChecker.appendPath(newBase, "/order/v1/return_claim/$id")
    @JvmStatic fun getReturnRetracts(id: Int) = TextChecker.appendPath(newBase, "/order/v1/return_claim/$id/retract")
    /**
     * Same name split as cancelClaimRequest: the property and this function point at different
     * paths.
     */
    @JvmStatic fun returnClaimRequest(id: Int) = TextChecker.appendPath(newBase, "/order/v1/order_product/request_return_claim/$id")
    @JvmStatic fun returnClaimValidateCheck(id: Int) = TextChecker.appendPath(newBase, "/order/v1/order_product/request_return_claim/$id/validation_check")

    @JvmStatic val exchangeClaimRefundPrice  = TextChecker.appendPath(newBase, "/order/v1/order_product/exchange_price")
    @JvmStatic val exchangeClaimRequest  = TextChecker.appendPath(newBase, "/order/v1/exchange_claim/action/request")
    @JvmStatic val exchangeClaimRetract  = TextChecker.appendPath(newBase, "/order/v1/exchange_claim/action/retract")
    @JvmStatic val exchangeModifyInvoice  = TextChecker.appendPath(newBase, "/order/v1/exchange_claim/action/modify_invoice")
    @JvmStatic fun exchangeClaimCheckProduct(id: Int) = TextChecker.appendPath(newBase, "/order/v1/exchange_claim/$id/validation_check")
    @JvmStatic fun exchangeClaimDetail(id: Int) = TextChecker.appendPath(newBase, "/order/v1/exchange_claim/$id")
    @JvmStatic fun getExchangeRetracts(id: Int) = TextChecker.appendPath(newBase, "/order/v1/exchange_claim/$id/retract")
    /**
     * Same name split as cancelClaimRequest: the property and this function point at different
     * paths.
     */
    @JvmStatic fun exchangeClaimRequest(id: Int) = TextChecker.appendPath(newBase, "/order/v1/order_product/request_exchange_claim/$id")
    @JvmStatic fun exchangeClaimValidateCheck(id: Int) = TextChecker.appendPath(newBase, "/order/v1/order_product/request_exchange_claim/$id/validation_check")

    @JvmField val myPageStatusSummaryClaim  = TextChecker.appendPath(newBase, "/order/v1/my_page/status_summary/claim")
    @JvmField val myPageStatusSummaryDelivery  = TextChecker.appendPath(newBase, "/order/v1/my_page/status_summary/delivery")
    @JvmField val myPageStatusSummaryOrder  = TextChecker.appendPath(newBase, "/order/v1/my_page/status_summary/order")
    @JvmField val pointSummary  = TextChecker.appendPath(newBase, "/order/v1/point/summary")

    @JvmStatic fun getPurchaseCancelClaimDetail(id: Int) = TextChecker.appendPath(newBase, "/order/v1/purchase_decision_cancel_claim/$id")
    @JvmStatic fun purchaseCancelClaim(id: Int) = TextChecker.appendPath(newBase, "/order/v1/purchase_decision_cancel_claim/$id/validation_check")
    // order-end

    // main-start
    @JvmField val checkForceUpdate  = TextChecker.appendPath(base, "/force_update_version/checkUpdate")
    /**
     * Built from newBase, while getTabList beside it uses the older base host.
     */
    @JvmField val commonTabs  = TextChecker.appendPath(newBase, "/common/v1/tabs")
    @JvmField val getTabList  = TextChecker.appendPath(base, "/tab/getList")
    /**
     * Fixed file URL, independent of flag.
     */
    @JvmField val mainFooter  = URL("http://static.shopping.example/footer_iae_2021_09.json")
    // main-end

    @JvmField val profileImage = TextChecker.appendPath(newRealBase, "/image/bucket/tvshop-user-profile")

    @JvmField val timelineShortCut = TextChecker.appendPath(newBase, "/common/v1/short-cut")

    @JvmField val brandInfoByPdid = TextChecker.appendPath(newBase, "/brand/v1/brand/brand-info-by-pdid")

    @JvmField val pointBalanceAvailable = TextChecker.appendPath(newBase, "/point/v1/balance/available")
    @JvmField val pointBalanceExpire = TextChecker.appendPath(newBase, "/point/v1/balance/expire")
    @JvmStatic fun pointTransferDetail(transferId: String) = TextChecker.appendPath(newBase, "/point/v1/transfer/$transferId")
    @JvmField val pointTransfer = TextChecker.appendPath(newBase, "/point/v1/transfer")
    
    @JvmField val couponAvailable = TextChecker.appendPath(newBase, "/coupon/v1/coupons/me/available")
    @JvmField val couponsOrder = TextChecker.appendPath(newBase, "/coupon/v1/coupons/order")
    /**
     * Uses the older base host, not newBase.
     */
    @JvmField val uploadImage = TextChecker.appendPath(base, "/img/upload")

    /**
     * apiEndPoint comes from the caller and is appended to newBase as given. Pass it in the same
     * form as the literals here, starting with '/'.
     */
    @JvmStatic fun newBaseAppend(apiEndPoint: String) = TextChecker.appendPath(newBase, apiEndPoint)
    
    /**
     * Gives the same result as newBaseAppend for the same argument.
     */
    @JvmStatic fun getAwsS3Info(apiEndPoint: String) = TextChecker.appendPath(newBase, apiEndPoint)

    @JvmStatic fun reviewsSummary(pdid: String) = TextChecker.appendPath(newBase, "/review-info/v1/reviews/products/$pdid/summary")

    @JvmStatic fun tvshopReviewsReport(reviewId: String) = TextChecker.appendPath(newBase, "/review-info/v1/reviews/$reviewId/report")

    @JvmStatic fun tvshopReviewLike(reviewId: String) = TextChecker.appendPath(newBase, "/review-info/v1/reviews/$reviewId/like")
}
