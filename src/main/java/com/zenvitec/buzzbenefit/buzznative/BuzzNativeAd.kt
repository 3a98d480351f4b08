/*
 * Wraps a NativeAd for callers. Each getter reads the wrapped ad on access, and a null title,
 * description or revenue type becomes an empty string.
 */
package com.zenvitec.buzzbenefit.buzznative

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

data class BuzzNativeAd(internal val nativeAd: NativeAd) {
    val title: String
        get() = nativeAd.title ?: ""

    val description: String
        get() = nativeAd.description ?: ""

    val reward: Int
        get() = nativeAd.reward

    val revenueType: String
        get() = nativeAd.revenueType ?: ""
}
