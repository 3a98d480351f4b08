/*
 * Pairs two title strings with an integer image resource id for one intro page.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.intro

data class IntroItem(
    val titles: Pair<String, String>,
    val imageResource: Int
)
