/*
 * Pairs each claim kind with an API string and a Korean label.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

enum class ClaimAction(val value: String, val valueKorean: String) {
    EMPTY("", "빈값"),
    CANCEL("cancel", "취소"),
    RETURN("return","반품"),
    EXCHANGE("exchange","교환");
}
