/*
 * Abstract, member-less serializable base type for order responses.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.Serializable

@Serializable
abstract class OrderResponse
