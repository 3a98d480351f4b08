/*
 * Inflates the product layout into this view and fills in its picture, name and time line from a
 * TvshopProduct. The time line is either a fixed restock text or the start time, formatted with a
 * date pattern read from resources.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.alarmSetting

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import image.ImageLoader

/** The product an alarm is set for: its picture, name and broadcast time (or restock). */
class TvshopAlarmView(context: Context, product: TvshopProduct, isReshuffleAlarm: Boolean) : LinearLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.alarm_setting_product, this, true)
        // A product with no image URL passes an empty string to the loader.
        ImageLoader.load(product.imageUrl?.toString() ?: "", findViewById<ImageView>(R.id.alarm_setting_product_img))
        findViewById<TextView>(R.id.alarm_setting_product_name).text = product.name
        findViewById<TextView>(R.id.alarm_setting_product_time).text =
            if (isReshuffleAlarm) context.getString(R.string.alarm_setting_reshuffle)
            else context.getString(R.string.alarm_setting_tvshop_time, product.startTime.format(context.getString(R.string.date_format_reco_product_time)))
    }
}
