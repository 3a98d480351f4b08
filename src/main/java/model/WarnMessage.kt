package model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/** A notice box (ClaimWarnLayout): its background, an optional title and the bullet lines under it. */
class WarnMessage(
    @DrawableRes val backgroundResource: Int,
    val text: String?,
    @ColorRes val titleColor: Int?,
    val subItems: Array<String>?,
    @ColorRes val subItemColor: Int,
)
