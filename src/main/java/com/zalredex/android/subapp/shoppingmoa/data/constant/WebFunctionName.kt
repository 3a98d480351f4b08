/*
 * Holds fixed string identifiers as compile-time constants, so every use site shares one spelling
 * instead of repeating literals.
 */
package com.zalredex.android.subapp.shoppingmoa.data.constant

object WebFunctionName {
    /**
     * Const values are inlined into callers at compile time, so changing a string here takes
     * effect only in code that is recompiled against it.
     */
    const val NETWORK_STATE = "networkState"
    const val REFRESH = "refresh"
    const val CLOSE = "close"
    const val APP_INFO = "appInfo"
    const val SIGN_IN = "signIn"
    const val UPDATE_CART = "updateCart"
    const val UPDATE_TOKEN = "updateToken"
    const val PAYMENT_SUCCESS = "paymentSuccess"
    const val PAYMENT_FAILURE = "paymentFailure"
    const val CLAIM_GROUP_PAYMENT_SUCCESS = "claimGroupPaymentSuccess"
    const val CLAIM_GROUP_PAYMENT_FAILURE = "claimGroupPaymentFailure"
    const val MOAPAY_REGISTER_SUCCESS = "moapayRegisterSuccess"
    const val SET_WINDOW = "setWindow"
    const val ORDER = "order"
    const val CART = "cart"
    const val POST_PRODUCT_COUPON_INFO = "postProductCouponInfo"
    const val RECEIVE_IMAGE = "receiveImage"
    const val POSTCODE = "postcode"
}
