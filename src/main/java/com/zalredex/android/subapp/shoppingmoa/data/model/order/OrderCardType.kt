/*
 * Order card variant read from lowercase strings, where unknown values become DEFAULT.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = OrderCardType.Companion::class)
enum class OrderCardType {
    DEFAULT,
    EXCHANGE;

    companion object : KSerializer<OrderCardType> by enumSerializerWithDefault(DEFAULT)
}
