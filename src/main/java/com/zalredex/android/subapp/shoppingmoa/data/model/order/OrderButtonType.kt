/*
 * Lists the buttons an order can show, each with a display label and an isColor flag.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

enum class OrderButtonType(val korName: String, val isColor: Boolean) {
    /**
     * Fallback the serializer returns for unrecognized names; its label is empty.
     */
    EMPTY("", false),
    DELIVERY_TRACKING("배송조회", false),
    RETURN_TRACKING("반송조회", false),
    RE_DELIVERY_TRACKING("재배송조회", false),
    CANCEL_CLAIM("주문취소", false),
    RETURN_CLAIM("반품신청", false),
    EXCHANGE_CLAIM("교환신청", false),
    EXCHANGE_CLAIM_PAYMENT("교환비용결제", true),
    CANCEL_INFO("취소정보", false),
    PURCHASE_DECISION_CANCEL_INFO("취소정보", false),
    EXCHANGE_INFO("교환정보", false),
    RETURN_INFO("반품정보", false),
    CANCEL_REQUEST_RETRACT("취소요청철회", false),
    REFUND_REQUEST_RETRACT("반품요청철회", false),
    EXCHANGE_REQUEST_RETRACT("교환요청철회", false),
    PURCHASE_DECISION("구매확정", true),
    CANCEL_CONFIRM("취소승인", true),
    /**
     * Shares its label with CANCEL_CLAIM, as the two INSERT_INVOICE_NUMBER constants do with each
     * other, so korName cannot identify a constant.
     */
    CANCEL_ORDER("주문취소", false),
    INSERT_INVOICE_NUMBER_EXCHANGE("수거정보입력", true),
    INSERT_INVOICE_NUMBER_RETURN("수거정보입력", true),
    INSERT_REFUND_ACCOUNT("환불계좌입력", true),
    COLLECT_TRACKING("반송조회", false),
    REVIEW_CREATE("리뷰작성", true)
}
