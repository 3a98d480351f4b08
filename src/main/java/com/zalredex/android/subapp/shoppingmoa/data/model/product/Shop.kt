/*
 * Describes a shop's branding: logo drawable resource IDs at four sizes, plus raw and short names.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product

import androidx.annotation.DrawableRes

interface Shop {
    @get:DrawableRes
    val logoFit40ResId: Int

    @get:DrawableRes
    val logoFit50ResId: Int

    @get:DrawableRes
    val logoFit20ResId: Int

    @get:DrawableRes
    val logoFit25ResId: Int

    val rawName: String

    val shortName: String
}
