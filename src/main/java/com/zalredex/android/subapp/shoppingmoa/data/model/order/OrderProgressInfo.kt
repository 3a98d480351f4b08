/*
 * Read-only view of an order's shipping progress, in which every property except progressTexts may
 * be null.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import java.net.URL

interface OrderProgressInfo {
  val shippingMethod: OrderShippingMethod?
  val progressIndex: Int?
  val progressTexts: Array<String>
  val trackingUrl: URL?
}
