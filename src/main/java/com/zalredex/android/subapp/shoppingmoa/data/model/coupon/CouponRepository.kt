/*
 * Holds the cart's coupon state in one shared object and derives discount totals and a coupon
 * status from it. getAvailableCoupon caches a coupon count from CouponApi. postCouponsOrder sends
 * the eligible cart products as JSON and stores the response. setCouponMaxInfo reads that response
 * with !!, so it throws unless postCouponsOrder has stored a non-null result first.
 * setCouponAppliedInfo replaces the applied list, which setCouponOrderInfo and the computed
 * getters read afterwards.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.coupon

import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartShippingGroup
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CouponStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CouponRepository {

    /**
     * Value of the couponType getter, chosen by comparing the applied discount sum with the max
     * discount sum.
     */
    enum class CouponType {
        IMPOSSIBLE,         // 쿠폰 불가
        UNAPPLIED,          // 쿠폰 미적용
        NORMAL_DISCOUNT,
        MAX_DISCOUNT
    }

    /**
     * -1 means not yet loaded or the API returned null; isCouponData is true only for a positive
     * count.
     */
    var couponTotal: Int = -1
    suspend fun getAvailableCoupon(throwable: Throwable? = null): Int {
        return withContext(Dispatchers.IO) {
            couponTotal = CouponApi.getCouponAvailable(token, throwable) ?: -1
            return@withContext couponTotal
        }
    }

    /**
     * Reset to null at the start of each postCouponsOrder call, so an earlier response is not kept
     * when the new call yields null.
     */
    var couponSuccessResponse: CouponSuccessResponse? = null
    suspend fun postCouponsOrder(cartItems: List<CartShippingGroup>, throwable: Throwable? = null) {
        withContext(Dispatchers.IO) {
            couponSuccessResponse = null

            val couponOrderList = mutableListOf<CouponMaxInfo>()
            // A product is sent only when unableToDeliverMountainousArea is exactly false (a null
            // value is excluded) and its couponStatus is AVAILABLE.
            cartItems.forEach { cartShippingGroup ->
                cartShippingGroup.cartProducts.forEach { cartProduct ->
                    if(cartProduct.unableToDeliverMountainousArea == false
                        && cartProduct.couponStatus == CouponStatus.AVAILABLE) {
                        couponOrderList.add(
                            CouponMaxInfo(
                                id = cartProduct.id,
                                product_id = cartProduct.productId.toInt(),
                                seller_id = cartProduct.sellerId,
                                price = cartProduct.salePrice,
                                admin_discount_value = cartProduct.managerProductPrice
                            )
                        )
                    }
                }
            }

            // Serialised as a JSON array of CouponMaxInfo; with no eligible products the body is
            // an empty array.
            val requestBody = Gson().toJsonTree(couponOrderList).toString()

            couponSuccessResponse = CouponApi.postCouponsOrder(requestBody, throwable)
        }
    }

    var couponAppliedInfoResponse: CouponWebInfoResponse = CouponWebInfoResponse()
    var couponMaxInfoResponse: CouponWebInfoResponse = CouponWebInfoResponse()
    val couponOrderInfoList = mutableListOf<CouponOrderInfo>()

    /**
     * Clears and refills the existing results list instead of replacing the response object, so
     * availableCount on couponAppliedInfoResponse stays as it was.
     */
    suspend fun setCouponAppliedInfo(couponInfo: List<CouponWebInfo>) {
        withContext(Dispatchers.Default) {
            couponAppliedInfoResponse.results.clear()
            couponAppliedInfoResponse.results.addAll(couponInfo)
        }
    }

    suspend fun setCouponMaxInfo(couponItems:List<CartShippingGroup>) {
        withContext(Dispatchers.Default) {
            couponMaxInfoResponse.results.clear()
            // Each response result is matched against the products of every shipping group by cart
            // product id. Results with no matching product are skipped, and a match in several
            // groups adds several entries. The applied and max fields are both filled from the
            // same coupon.
            couponSuccessResponse!!.results.forEach { couponMaxInfo ->
                couponItems.forEach { cartShippingGroup ->
                    cartShippingGroup.cartProducts.find { it.id == couponMaxInfo.cartProductId }?.let {
                        couponMaxInfoResponse.results.add(
                            CouponWebInfo(
                                cart_product_id = couponMaxInfo.cartProductId,
                                product_id = couponMaxInfo.productId,
                                seller_id = couponMaxInfo.sellerId,
                                price = couponMaxInfo.price,
                                admin_discount_value = couponMaxInfo.adminDiscountValue,
                                applied_coupon_id = couponMaxInfo.couponId,
                                applied_discount_value = couponMaxInfo.discountValue,
                                discount_price = couponMaxInfo.discountPrice,
                                name = it.productName,
                                options = it.optionString,
                                gift = it.promotionalGift,
                                quantity = it.quantity,
                                image = it.mainImage.toString(),
                                max_coupon_id = couponMaxInfo.couponId,
                                max_discount_value = couponMaxInfo.discountValue,
                                coupon_status = it.couponStatus
                            ))
                    }
                }
            }
        }
    }

    suspend fun setCouponOrderInfo() {
        withContext(Dispatchers.Default) {
            couponOrderInfoList.clear()
            couponAppliedInfoResponse.results.forEach { couponInfo ->
                val couponId = couponInfo.applied_coupon_id
                val couponDiscountValue = couponInfo.applied_discount_value

                // Only entries with a positive coupon id and a non-null discount become order
                // entries, and their price field carries the discount value rather than the
                // product price.
                if(couponId != null && couponId > 0 && couponDiscountValue != null) {
                    couponOrderInfoList.add(
                        CouponOrderInfo(
                            id = couponId,
                            cart_product_id = couponInfo.cart_product_id,
                            product_id = couponInfo.product_id,
                            price = couponDiscountValue
                        )
                    )
                }
            }
        }

    }

    /**
     * Read from the response's own availableCount, not counted from its results list.
     */
    val couponAvailableCount: Int
    get() {
        return couponAppliedInfoResponse.let {
            it.availableCount
        }
    }

    val couponDiscountAmount: Long
    get() {
        // Entries with no applied discount count as 0.
        return couponAppliedInfoResponse.results.sumOf {
            it.applied_discount_value ?: 0
        }
    }

    val couponType: CouponType
    get() {
        val couponDiscount = couponAppliedInfoResponse.results.sumOf { it.applied_discount_value ?: 0 }

        val couponMaxDiscount = couponMaxInfoResponse.results.sumOf { it.max_discount_value ?: 0 }

        // Example with a max discount sum of 5000: an applied sum of 5000 gives MAX_DISCOUNT, 3000
        // gives NORMAL_DISCOUNT, and 0 gives UNAPPLIED. A max sum of 0 gives IMPOSSIBLE whatever
        // was applied, and an applied sum above the max falls to UNAPPLIED.
        return when {
            couponMaxDiscount == 0L -> CouponType.IMPOSSIBLE
            couponDiscount == couponMaxDiscount -> CouponType.MAX_DISCOUNT
            couponDiscount in 1 until couponMaxDiscount -> CouponType.NORMAL_DISCOUNT
            else -> CouponType.UNAPPLIED
        }
    }

    /**
     * Fetched from UserRepository on every access, so getAvailableCoupon uses the current token.
     */
    val token: ZalredexAccessToken get() = UserRepository.userAuth.accessToken
    val isCouponData get() = couponTotal > 0
}
