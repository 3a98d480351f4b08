/*
 * Contract for a card that exposes a raw name and an integer logo id.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.payment

interface Card {
    val rawName: String
    val logoResId: Int
}
