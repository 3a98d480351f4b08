/*
 * Builds the server endpoint URLs the app calls, drawn from three host families: an RPC-style
 * base, a versioned REST base and an ad-server base. On first access the object reads an optional
 * stored base override and a server flag, which is forced to stage in debug builds. It picks the
 * real, stage or dev host of each family from that flag, and a set override replaces all three.
 * Most endpoints are then a fixed path resolved against one of the chosen bases, either computed
 * once as a field or built per call from an id. autoComplete, adLog, mainFooter and profileImage
 * bypass the flag and use fixed hosts unless the override is set.
 */
package com.zalredex.android.subapp.shoppingmoa.data.constant

import extensions.resolve
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import com.zalredex.android.subapp.shoppingmoa.data.model.user.OldAccountId
import com.zalredex.android.subapp.shoppingmoa.data.model.user.OldUserId
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import util.PrefStore
import java.net.URL

/**
 * Properties initialize top to bottom when the object is first touched. So baseOverride and flag
 * must stay above base, newBase and moaAdBase, and those must stay above every endpoint resolved
 * from them. All values are read once, so later preference changes don't alter them in the running
 * process.
 */
object ApiUrls {

    const val TYPE_BASE = 0
    const val TYPE_NEW_BASE = 2
    const val TYPE_MOA_AD_BASE = 1

    /**
     * These values are what getBase, getNewBase and getMoaAdBase switch on and what is stored
     * under API_URL_FLAG. 0 is also the preference default, so an unset flag selects the real
     * servers.
     */
    const val FLAG_REAL_SERVER = 0
    const val FLAG_STAGE_SERVER = 1
    const val FLAG_DEV_SERVER = 2

    /**
     * Nine fixed hosts: a real, a stage and a dev URL for each of the three families, chosen
     * between by the get*Base methods below.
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

    /** A stored base (PrefKey.API_BASE_OVERRIDE, e.g. a server on this machine) that every API host below then uses. */
    @JvmField val baseOverride: URL? = PrefStore.get(PrefKey.API_BASE_OVERRIDE, "").ifBlank { null }?.let(::URL)

    // Debug builds always use the stage server; otherwise the server flag saved in preferences is used.
    @JvmField val flag: Int = if (AppContextProvider.isDebugBuild()) FLAG_STAGE_SERVER else PrefStore.get(PrefKey.API_URL_FLAG, 0)
    /**
     * True only when no override is set and the flag is 0. For example, an override with flag 0
     * gives false, because requests then go to the override host rather than the real servers.
     */
    @JvmField val isRealServer = baseOverride == null && flag == FLAG_REAL_SERVER

    /**
     * Matches the argument against the FLAG_* values, and any other number, such as 3 or -1, falls
     * back to the real RPC host. getMoaAdBase and getNewBase below use the same mapping for their
     * own families.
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
     * Index 0 is the real RPC host and index 1 the stage one, so indexing by FLAG_REAL_SERVER or
     * FLAG_STAGE_SERVER matches getBase. There is no dev entry, and this array ignores
     * baseOverride.
     */
    @JvmField val baseArr = arrayOf(realBase, stageBase)
    /**
     * The override wins over the flag for all three families. With an override set and flag 2,
     * base, newBase and moaAdBase all equal the override instead of the dev hosts. A non-blank
     * stored override that java.net.URL cannot parse throws during object initialization, so the
     * whole object fails to load.
     */
    @JvmField val base: URL = baseOverride ?: getBase(flag)
    @JvmField val newBase: URL = baseOverride ?: getNewBase(flag)
    @JvmField val moaAdBase: URL = baseOverride ?: getMoaAdBase(flag)

    /**
     * Each endpoint is its path resolved against a base through the imported resolve extension.
     * RPC-style paths such as /entity_reco/getList go on base, and versioned REST paths go on
     * newBase.
     */
    @JvmField val getProductToast = newBase.resolve("/product-extra-info/v1/extra-info/get-details-page-toast-message")
    @JvmField val getRecoProductList = base.resolve("/entity_reco/getList")
    @JvmField val timeline = newBase.resolve("/item/timeline")
    @JvmField val tvshopProductLive = newBase.resolve("/item/v2/live")
    @JvmField val userVisitTvshopProduct = newBase.resolve("/user-history/v1/visit/short")
    @JvmField val chart = newBase.resolve("/item/chart")
    @JvmField val userVisitSearchProduct = base.resolve("/user_search_click/getList")
    /**
     * String templates insert the id through its toString(), so the path depends on how
     * TvshopProductId renders. The other id-taking functions below work the same way and build a
     * new URL on every call.
     */
    @JvmStatic fun tvshopProduct(id: TvshopProductId) = newBase.resolve("/item/$id")

    /**
     * Keyword and live alarms use the RPC base, while the pdid push endpoints below use newBase.
     */
    @JvmField val getKeywordAlarmId = base.resolve("/keyword/save")
    @JvmField val removeKeywordAlarm = base.resolve("/alarm/remove")
    @JvmField val removeLiveAlarm = base.resolve("/alarm_action/remove")
    @JvmField val setKeywordAlarm = base.resolve("/alarm/save")
    @JvmField val setLiveAlarm = base.resolve("/alarm_action/save")
    /**
     * Removal appends the id to the same path that setPidPush uses without one. The String is
     * inserted as given, so it must already be a single path segment.
     */
    @JvmStatic fun removePidPush(id: String) = newBase.resolve("/alarm/v2/pdid-push/$id")
    @JvmField val setPidPush = newBase.resolve("/alarm/v2/pdid-push")

    /**
     * With an override, the path /autocomplete is resolved on it. Otherwise this fixed host and
     * port is used whatever the flag, so stage and dev builds reach the same autocomplete server
     * as real ones.
     */
    @JvmField val autoComplete  = baseOverride?.resolve("/autocomplete") ?: URL("http://autocomplete.shopping.example:30025")
    @JvmField val getGoodsQueryList  = base.resolve("/goods_query_info/getList")
    @JvmField val getSearchPlaceHolderInfo  = base.resolve("/search/place_holder/getInfo")
    @JvmField val removeRecentKeyword  = base.resolve("/keyword/remove")

    /**
     * Ad items come from the ad-server family, which follows the same real, stage or dev choice as
     * the other two bases.
     */
    @JvmField val ad  = moaAdBase.resolve("/v1/ad_item")
    /**
     * Like autoComplete, the stat host is fixed and ignores the flag. When an override is set, the
     * same path is resolved on the override instead.
     */
    @JvmField val adLog  = baseOverride?.resolve("/ad/v1/stat") ?: URL("https://stat.shopping.example/ad/v1/stat")
    @JvmStatic fun productDetailAd(id: Int) = moaAdBase.resolve("/v1/tvshop_item/${id}")

    @JvmField val getEventAnswerInfo  = base.resolve("/event_answer/getInfo")
    @JvmField val joinInEvent  = base.resolve("/event_answer/save")

    /**
     * The account val and the account(OldAccountId) function share a name but reach different
     * paths: /user/v2/account here and /user/account/{id} there.
     */
    @JvmField val account  = newBase.resolve("/user/v2/account")
    @JvmField val accountDetail  = newBase.resolve("/user/v2/account/detail")
    @JvmField val accountFindEmail  = newBase.resolve("/user/v2/account/find_email")
    @JvmField val accountKakao  = newBase.resolve("/user/v3/account/kakao")
    @JvmField val accountName  = newBase.resolve("/user/v3/account/name")
    @JvmField val accountPassword  = newBase.resolve("/user/v2/account/password")
    @JvmField val accountSmsVerify  = newBase.resolve("/user/v3/account/sms-verify")
    @JvmField val accountValidateEmail  = newBase.resolve("/user/v2/account/validate_email")
    @JvmField val authenticator  = newBase.resolve("/user/v2/authenticator")
    @JvmField val device  = newBase.resolve("/user/device")
    @JvmField val deviceV2  = newBase.resolve("/user/v2/device")
    /**
     * Seller lookups take an Int seller id, while getSellerState takes the product id as a String
     * placed between /products/ and /seller.
     */
    @JvmStatic fun getSellerAccount(id: Int) = newBase.resolve("/product/v2/sellers/$id")
    @JvmStatic fun getSellerState(productId: String) = newBase.resolve("/product/v2/products/$productId/seller")
    /**
     * Although it takes no id, this is a function, so its URL is resolved again on each call
     * instead of once at init like the vals.
     */
    @JvmStatic fun getCouriers() = newBase.resolve("/product/v2/couriers")
    @JvmField val guestLogin  = newBase.resolve("/user/v2/guestlogin")
    @JvmField val likes  = newBase.resolve("/user/v2/likes")
    @JvmStatic fun userLikeProduct(id: OldUserId) = newBase.resolve("/user/$id/like/item")
    @JvmField val login  = newBase.resolve("/user/v2/login")
    // 이미지 인증
    @JvmField val loginImg  = newBase.resolve("/user/v3/login/img")
    @JvmField val loginThirdParty  = newBase.resolve("/user/v2/login/thirdparty")
    @JvmField val loginWithKakao  = newBase.resolve("/user/login/social")
    @JvmField val passwordResetEmail  = newBase.resolve("/user/account/password/send_mail")
    @JvmField val passwordcheck  = newBase.resolve("/user/v2/passwordcheck")
    @JvmField val passwordcheckThirdparty  = newBase.resolve("/user/v2/passwordcheck/thirdparty")
    @JvmField val signout  = newBase.resolve("/user/v2/signout")
    @JvmField val signup  = newBase.resolve("/user/account/hsmoa")
    @JvmField val refreshAccessToken  = newBase.resolve("/user/v2/refresh/accesstoken")
    @JvmField val refreshRefreshToken  = newBase.resolve("/user/v2/refresh/refreshtoken")
    @JvmField val user  = newBase.resolve("/user")
    @JvmField val userV2  = newBase.resolve("/user/v2/user")
    @JvmField val verifyAccount  = newBase.resolve("/user/v2/verify")

    // account-switch-start
    @JvmStatic fun accountPhone(id: OldAccountId) = newBase.resolve("/user/account/$id/phone")
    /**
     * Paths under /user/account/{id} take an OldAccountId, and paths under /user/{id} take an
     * OldUserId. Swapping the two types would put the other kind of id into the path.
     */
    @JvmStatic fun accountSendSms(id: OldAccountId) = newBase.resolve("/user/account/$id/send_sms")
    @JvmStatic fun accountSwitch(id: OldUserId) = newBase.resolve("/user/$id/switch")
    @JvmStatic fun accountSwitchAccept(id: OldAccountId) = newBase.resolve("/user/account/$id/switch/accept")
    @JvmStatic fun accountSwitchEmail(id: OldAccountId) = newBase.resolve("/user/account/$id/switch/email")
    @JvmStatic fun accountSwitchSendSms(id: OldUserId) = newBase.resolve("/user/$id/switch/send_sms")
    @JvmStatic fun account(id: OldAccountId) = newBase.resolve("/user/account/$id")
    // account-switch-end

    // order-start
    @JvmStatic val shippingAddress  = newBase.resolve("/order/v1/shipping_address")
    /**
     * This is the shippingAddress path with the ShippingId appended: the val targets the
     * collection and this function a single address.
     */
    @JvmStatic fun shippingAddressId(id: ShippingId) = newBase.resolve("/order/v1/shipping_address/$id")
    @JvmField val cartEmptyBanner  = newBase.resolve("/order/v1/cart_products/banner")
    @JvmField val cartProducts  = newBase.resolve("/order/v1/cart_products")
    @JvmField val cartProductsBadge  = newBase.resolve("/order/v1/cart_products/badge")
    @JvmStatic fun cartProductsDetailPatch(id: Int) = newBase.resolve("/order/v1/cart_products/$id")

    @JvmField val orderDecision  = newBase.resolve("/order/v1/order_product/action/purchase_decision")
    @JvmField val orderProducts  = newBase.resolve("/order/v1/order")
    @JvmField val orderProductsV2  = newBase.resolve("/order/v2/order")
    @JvmField val orderProductsNew  = newBase.resolve("/order/v1/order/new")
    @JvmStatic fun orderDetailV2(id: Int) = newBase.resolve("/order/v2/order/$id")
    @JvmStatic fun orderDetail(id: Int) = newBase.resolve("/order/v1/order/$id")
    @JvmStatic fun orderCancelDeposit(id: Int) = newBase.resolve("/order/v1/order/$id/action/cancel")
    @JvmStatic fun orderCheckDelete(id: Int) = newBase.resolve("/order/v1/order/$id/check_delete")
    @JvmStatic fun orderCheckWriteReview(id: Int) = newBase.resolve("/order/v1/order_product/$id/check_review_create")

    @JvmField val paymentsInfo  = newBase.resolve("/order/v1/payments/info")
    @JvmField val paymentsMoapayMethods  = newBase.resolve("/order/v1/payments/moapay_methods")
    @JvmField val paymentsPoint  = newBase.resolve("/order/v1/payments/point")
    @JvmField val paymentsRelateInformation  = newBase.resolve("/order/v1/payments/relate_information")
    @JvmField val paymentsRemoveMoapayMethod  = newBase.resolve("/order/v1/payments/remove_moapay_method")
    @JvmField val refundAccount  = newBase.resolve("/order/v1/refund-account")
    @JvmField val refundAccountBanks  = newBase.resolve("/order/v1/refund-account/banks")

    @JvmStatic val cancelClaimApprove  = newBase.resolve("/order/v1/cancel_claim/action/approve")
    @JvmStatic val cancelClaimRefundPrice  = newBase.resolve("/order/v1/order_product/refund_price_for_request_cancel_claim")
    @JvmStatic val cancelClaimRequest  = newBase.resolve("/order/v1/cancel_claim/action/request")
    @JvmStatic val cancelClaimRetract  = newBase.resolve("/order/v1/cancel_claim/action/retract")
    @JvmStatic fun cancelClaimCheckProduct(id: Int) = newBase.resolve("/order/v1/cancel_claim/$id/validation_check")
    @JvmStatic fun getCancelClaimDetail(id: Int) = newBase.resolve("/order/v1/cancel_claim/$id")
    @JvmStatic fun getCancelRetracts(id: Int) = newBase.resolve("/order/v1/cancel_claim/$id/retract")
    @JvmStatic fun cancelClaimRequest(id: Int) = newBase.resolve("/order/v1/order_product/request_cancel_claim/$id")
    @JvmStatic fun cancelClaimValidateCheck(id: Int) = newBase.resolve("/order/v1/order_product/request_cancel_claim/$id/validation_check")

    @JvmStatic val returnClaimApprove  = newBase.resolve("/order/v1/return_claim/action/approve")
    @JvmStatic val returnClaimRefundPrice  = newBase.resolve("/order/v1/order_product/refund_price_for_request_return_claim")
    @JvmStatic val returnClaimRequest  = newBase.resolve("/order/v1/return_claim/action/request")
    @JvmStatic val returnClaimRetract  = newBase.resolve("/order/v1/return_claim/action/retract")
    @JvmStatic val returnModifyInvoice  = newBase.resolve("/order/v1/return_claim/action/modify_invoice")
    @JvmStatic fun returnClaimCheckProduct(id: Int) = newBase.resolve("/order/v1/return_claim/$id/validation_check")
    @JvmStatic fun getReturnClaimDetail(id: Int) = newBase.resolve("/order/v1/return_claim/$id")
    @JvmStatic fun getReturnRetracts(id: Int) = newBase.resolve("/order/v1/return_claim/$id/retract")
    @JvmStatic fun returnClaimRequest(id: Int) = newBase.resolve("/order/v1/order_product/request_return_claim/$id")
    @JvmStatic fun returnClaimValidateCheck(id: Int) = newBase.resolve("/order/v1/order_product/request_return_claim/$id/validation_check")

    @JvmStatic val exchangeClaimRefundPrice  = newBase.resolve("/order/v1/order_product/exchange_price")
    @JvmStatic val exchangeClaimRequest  = newBase.resolve("/order/v1/exchange_claim/action/request")
    @JvmStatic val exchangeClaimRetract  = newBase.resolve("/order/v1/exchange_claim/action/retract")
    @JvmStatic val exchangeModifyInvoice  = newBase.resolve("/order/v1/exchange_claim/action/modify_invoice")
    @JvmStatic fun exchangeClaimCheckProduct(id: Int) = newBase.resolve("/order/v1/exchange_claim/$id/validation_check")
    @JvmStatic fun exchangeClaimDetail(id: Int) = newBase.resolve("/order/v1/exchange_claim/$id")
    @JvmStatic fun getExchangeRetracts(id: Int) = newBase.resolve("/order/v1/exchange_claim/$id/retract")
    @JvmStatic fun exchangeClaimRequest(id: Int) = newBase.resolve("/order/v1/order_product/request_exchange_claim/$id")
    @JvmStatic fun exchangeClaimValidateCheck(id: Int) = newBase.resolve("/order/v1/order_product/request_exchange_claim/$id/validation_check")

    @JvmField val myPageStatusSummaryClaim  = newBase.resolve("/order/v1/my_page/status_summary/claim")
    @JvmField val myPageStatusSummaryDelivery  = newBase.resolve("/order/v1/my_page/status_summary/delivery")
    @JvmField val myPageStatusSummaryOrder  = newBase.resolve("/order/v1/my_page/status_summary/order")
    @JvmField val pointSummary  = newBase.resolve("/order/v1/point/summary")

    @JvmStatic fun getPurchaseCancelClaimDetail(id: Int) = newBase.resolve("/order/v1/purchase_decision_cancel_claim/$id")
    @JvmStatic fun purchaseCancelClaim(id: Int) = newBase.resolve("/order/v1/purchase_decision_cancel_claim/$id/validation_check")
    // order-end

    // main-start
    @JvmField val checkForceUpdate  = base.resolve("/force_update_version/checkUpdate")
    @JvmField val commonTabs  = newBase.resolve("/common/v1/tabs")
    @JvmField val getTabList  = base.resolve("/tab/getList")
    /**
     * Without an override, the footer comes from a fixed static file on its own host, whatever the
     * flag. With an override, /static/footer.json is resolved on the override.
     */
    @JvmField val mainFooter  = baseOverride?.resolve("/static/footer.json") ?: URL("http://static.shopping.example/footer_iae_2021_09.json")
    // main-end

    @JvmField val profileImage = (baseOverride ?: newRealBase).resolve("/image/bucket/tvshop-user-profile")

    @JvmField val timelineShortCut = newBase.resolve("/common/v1/short-cut")

    @JvmField val brandInfoByPdid = newBase.resolve("/brand/v1/brand/brand-info-by-pdid")

    @JvmField val pointBalanceAvailable = newBase.resolve("/point/v1/balance/available")
    @JvmField val pointBalanceExpire = newBase.resolve("/point/v1/balance/expire")
    /**
     * The transfer id is appended as given after /transfer/. pointTransfer below is the same path
     * without it.
     */
    @JvmStatic fun pointTransferDetail(transferId: String) = newBase.resolve("/point/v1/transfer/$transferId")
    @JvmField val pointTransfer = newBase.resolve("/point/v1/transfer")
    
    @JvmField val couponAvailable = newBase.resolve("/coupon/v1/coupons/me/available")
    @JvmField val couponsOrder = newBase.resolve("/coupon/v1/coupons/order")
    /**
     * Image upload uses the RPC base, unlike profileImage, which sits on the real REST host unless
     * an override is set.
     */
    @JvmField val uploadImage = base.resolve("/img/upload")

    /**
     * Resolves any caller-given path on newBase, so the caller supplies the whole endpoint path.
     * getAwsS3Info below does exactly the same.
     */
    @JvmStatic fun newBaseAppend(apiEndPoint: String) = newBase.resolve(apiEndPoint)
    
    @JvmStatic fun getAwsS3Info(apiEndPoint: String) = newBase.resolve(apiEndPoint)

    /**
     * Review endpoints insert String ids as given: the pdid sits in the middle of the summary
     * path, and the review id comes before /report or /like.
     */
    @JvmStatic fun reviewsSummary(pdid: String) = newBase.resolve("/review-info/v1/reviews/products/$pdid/summary")

    @JvmStatic fun tvshopReviewsReport(reviewId: String) = newBase.resolve("/review-info/v1/reviews/$reviewId/report")

    @JvmStatic fun tvshopReviewLike(reviewId: String) = newBase.resolve("/review-info/v1/reviews/$reviewId/like")
}
