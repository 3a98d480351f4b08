package com.zalredex.android.subapp.shoppingmoa.activity.devMode.item

/** A row of the developer menu's info list: a section title or one value. */
abstract class DevInfoItem

/** A section title ("사용자 정보", "URL 정보", ...). */
class DevInfoHeader(val title: String) : DevInfoItem()

/** One value and what it is. */
class DevUserInfo(val key: String, val value: String?) : DevInfoItem()
