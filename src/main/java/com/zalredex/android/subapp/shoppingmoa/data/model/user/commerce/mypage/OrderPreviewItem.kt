/*
 * Read-only contract for one order preview row; header and bodyDate may be null, while the other
 * fields are always present.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage

interface OrderPreviewItem {
    val header: String?
    val orderProductId: Int
    val bodyMsg: String
    val image: String
    val bodyDate: String?
    val created: String
}
