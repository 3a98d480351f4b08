package com.zalredex.android.subapp.shoppingmoa.data.constant

/**
 * Values for setResult. Android's RESULT_CANCELED is 0 and RESULT_OK is -1, so CANCEL equals
 * RESULT_CANCELED and none of these equals RESULT_OK.
 */
object ResultCode {
    const val CANCEL = 0 // 작업 취소
    const val APP_BROWSER_URL_ERROR = 1 // 빌트인 웹뷰 URL 에러
    const val LOGOUT_SUCCESS = 5 // 로그아웃 성공
    const val LEAVE_SUCCESS = 6 // 회원탈퇴 성공
    const val LOGIN_SUCCESS = 7 // 로그인 성공
    const val SIGNUP_SUCCESS = 8 // 회원가입 성공
    const val CLOSE_LAYER_SUCCESS = 9 // 레이어창 닫기 성공
    const val LIVE_ALERT_OK = 10 // 라이브 알림설정 확인
    const val LIVE_ALERT_CANCEL = 11 // 라이브 알림설정 취소
    const val MID_POPUP_VIEW_DETAIL = 12 // 자세히보기 페이지로 이동 성공
    const val SELF_VERIFY_SUCCESS = 13 // 본인인증 성공
    const val SELF_VERIFY_FAIL = 14 // 본인인증 실패
    const val SELF_VERIFY_ALREADY = 15 // 이미 인증된 계정
    const val CHANGE_PASSWORD_SUCCESS = 16 // 비밀번호 변경 성공

    /**
     * 27 is out of sequence. Values need only stay distinct, not ordered.
     */
    const val COUPON_APPLY = 27 // 주문서 작성화면 - 쿠폰적용 화면에서 특정 행동을 하고(적용, 적용해제 등) 해당 화면을 닫을 때

    const val SHIPPING_ADD_SUCCESS = 18 // 배송지관리 - 추가 성공
    const val SHIPPING_EDIT_SUCCESS = 19 // 배송지관리 - 수정 성공
    const val SHIPPING_DELETE_SUCCESS = 20 // 배송지관리 - 삭제 성공
    const val SHIPPING_SELECT_SUCCESS = 21 // 배송지선택 - 선택 성공
    const val SHIPPING_SELECT_FAIL = 22 // 배송지선택 - 선택 실패
    const val SHIPPING_MEMO_EDIT_SUCCESS = 23 // 직접입력
    const val CLAIM_RETRACT_FINISH = 24 // 클레임 - 철회하기

    const val ORDER_STATUS_CHANGED = 26 // 주문상태 변화

    const val CLAIM_PAYMENT_CANCEL = 25 // 클레임 - 결제 취소

    const val MOAPAY_REGISTER_SUCCESS = 31 // 모아페이 등록 성공
}
