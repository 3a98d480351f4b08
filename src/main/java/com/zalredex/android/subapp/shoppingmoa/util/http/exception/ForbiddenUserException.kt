package com.zalredex.android.subapp.shoppingmoa.util.http.exception

/**
 * 유저가 비활성화 된 유저 (휴먼계정, 관리자에 의한 비활성화 등)
 * */
class ForbiddenUserException: Exception() {
}
