package com.zalredex.android.subapp.shoppingmoa.data.constant

/**
 * onActivityResult and permission callbacks tell callers apart only by this number, so every value
 * must stay unique. All fit in the lower 16 bits FragmentActivity allows. Numbers are grouped by
 * feature, not listed in order.
 */
object RequestCode {
    const val APP_FINISH = 1
    const val APP_UPDATE = 2
    const val MID_POPUP = 3
    const val LOAD_IMAGE = 11 // 이미지 불러오기
    const val LOAD_CAMERA = 12 // 카메라 불러오기
    const val CROP_IMAGE = 13 // 이미지 자르기    - 상품 문의, 리뷰 등 사용
    const val MANAGE_ACCOUNT = 14
    const val CROP_IMAGE_WEB_CAMERA = 15 // 이미지 자르기(카메라)   - 상품 문의, 리뷰 등 WebView 용
    const val CROP_IMAGE_WEB_GALLERY = 16 // 이미지 자르기(앨범)     - 상품 문의, 리뷰 등 WebView 용
    const val CROP_IMAGE_WEB_IN_DEPEND = 18 // 이미지 자르기(in-depend앨범) - 상품 문의, 리뷰 등 WebView 용
    const val CROP_CAMERA_WEB_IN_DEPEND = 19 // 이미지 자르기(in-depend카메라) - 상품 문의, 리뷰 등 WebView 용
    const val DETAIL_ITEM = 21 // Data.TVShop 아이템 상세화면
    const val GO_TO_INAPP_BROWSER = 22 // Data.TVShop watch 에서 웹상으로 이동
    const val GO_TO_EXTERNAL_BROWSER = 23 // Data.TVShop item 에서 웹상으로 이동
    const val GO_TO_SEARCH_RESULT = 24 // 검색 결과창으로 이동
    const val GO_TO_BOTTOM_TAB = 25 // 특정 탭으로 이동
    const val GO_TO_VERIFY_SELF = 26 // 본인인증
    const val GO_TO_CHANGE_PW = 27 // 비밀번호 변경
    const val GO_TO_CATEGORY_RESULT = 28
    const val GO_TO_WRITE_REVIEW = 29 // 리뷰작성
    const val GO_TO_ORDER = 30

    const val PRODUCT_DETAIL_COUPON = 32

    const val ORDER_DETAIL = 100 // 주문 상세 가기
    const val COUPON_APPLY = 101 // 쿠폰 적용
    const val REFUND_ACCOUNT_MANAGE = 110 // 환불계좌관리
    /**
     * Shipping codes 90–94 are listed after ORDER_DETAIL (100) but numbered below it.
     */
    const val SHIPPING_ADD_MODE = 90 // 배송지 추가하기
    const val SHIPPING_EDIT_MODE = 91 // 배송지 수정하기
    const val SHIPPING_SEARCH = 92 // 배송지 주소선택팝업
    const val SHIPPING_SELECT = 93 // 배송지 선택
    const val SHIPPING_MEMO = 94 // 직접 입력 팝업

    const val PERMISSION = 61
    const val PERMISSION_CAMERA = 62 // 권한 - 카메라
    const val PERMISSION_CONTACTS = 63 // 권한 - 주소록
    const val NOTI_SETTING = 71 // 알림 설정
    const val SHOW_LAYER = 51

    const val ALARM_SET = 41

    /**
     * This is numbered 31, between GO_TO_ORDER (30) and PRODUCT_DETAIL_COUPON (32), though it is
     * listed here.
     */
    const val ACCOUNT_SWITCH_AGREE = 31 // 통합회원 동의

    const val CLAIM_REQUEST = 121 // 클레임접수
    const val CLAIM_DETAIL = 122 // 클레임상세
    const val CLAIM_RETRACT = 123 // 클레임 - 철회 ( 동의 )
    const val CLAIM_COLLECT = 124 // 클레임 - 회수지 설정
    const val CLAIM_PAYMENT = 125 // 클레임 - 결제 재확인 타입1
    const val CLAIM_PAYMENT_WEB = 126 // 클레임 - 결제 재확인 타입2
    const val CLAIM_RESULT = 127 // 클레임 - 클레임 정보 일치 확인 받기 끝

    // 모아페이 가입
    const val MOAPAY_SIGNUP = 130 // 모아페이 가입 및 약관동의
    const val MOAPAY_REGISTER = 131 // 모아페이 등록

    const val EMAIL_LOGIN = 140 // 이메일 로그인
}
