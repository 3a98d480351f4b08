package util

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct

/** A product shared to [channel] (kakaotalk, sms, url, ...) from [activity]'s screen. */
suspend fun StatSender.sendShareLog(activity: BaseActivity, product: TvshopProduct, channel: String) = send(
    StatUrls.shareItem,
    mapOf("entity_id" to product.id.toString(), "type" to channel, "from" to activity.screenName)
)
