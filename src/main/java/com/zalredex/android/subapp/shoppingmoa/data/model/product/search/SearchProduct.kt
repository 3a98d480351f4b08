/*
 * A search result item decoded from JSON that implements Product, with both URL fields read
 * through URLSerializer.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.search

import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Product
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import java.net.URL
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * saleStatus comes from the is_soldout key and falls back to SALE when the key is absent, as price
 * falls back to 0; shouldOpenInapp has no default, so its key is required.
 */
@Serializable
data class SearchProduct(
  @SerialName("is_soldout") val saleStatus: SaleStatus = SaleStatus.SALE,
  @Serializable(with = URLSerializer::class) val url: URL?,
  @SerialName("img") @Serializable(with = URLSerializer::class) val imageUrl: URL?,
  val name: String?,
  val price: Int = 0,
  @SerialName("is_open_inapp") val shouldOpenInapp: Boolean,
) : Product
