/*
 * Serializable courier record, with two negative id constants declared alongside.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.courier

import kotlinx.serialization.Serializable

@Serializable
data class Courier(
  val id: Int,
  val name: String,
  val code: String,
  val priority: Int?,
  val telephone: String?,
) {
  /**
   * Any string conversion of a courier yields only its name.
   */
  override fun toString(): String = name

  companion object {
    const val COURIER_SELECT = -1
    const val COURIER_EMPTY_ID = -2
  }
}
