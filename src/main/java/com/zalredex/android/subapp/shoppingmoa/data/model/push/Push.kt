/*
 * Turns the string map of an incoming push message into notification fields: type, optional
 * product, view type, URLs, texts, title and channel. The push type decides whether the item JSON
 * is parsed into a Product, and that product then adds a query to the landing URL and shapes the
 * title. Most parse failures are reported and replaced by null or an empty value rather than
 * thrown. The landing URL and title are lazy, so they are built on first read, which toString also
 * triggers.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.push

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import time.hours
import time.days
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import com.zalredex.android.subapp.shoppingmoa.data.model.push.PushType.ITEM
import com.zalredex.android.subapp.shoppingmoa.data.model.push.PushType.KEYWORD
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.json.JsonObject
import report.ErrorReporter
import notification.ChannelId
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import java.io.Serializable
import java.net.URL

class Push(data: Map<String, String>) : Serializable {
    /**
     * A missing or unknown push_type becomes EMPTY.
     */
    val pushType = PushType.parse(data["push_type"])

    val product = try {
        when (pushType) {
            // Only ITEM and KEYWORD pushes parse an item JSON object; other types never get a
            // product.
            ITEM, KEYWORD -> data["item"]?.run(JsonConverter::parseJsonObject)?.run(::Product)
            else -> null
        }
    } catch (e: Throwable) {
        // A malformed item payload is logged and reported, leaving the push without a product.
        e.printStackTrace()
        ErrorReporter.report(e)
        null
    }

    val viewType = PushViewType.parse(data["view_type"])

    // An invalid image address is silently ignored.
    val imageUrl = try {
        data["image_uri"]?.run(::URL)
    } catch (e: Throwable) {
        null
    }

    /**
     * Any failure, including a missing landing_uri passed to URL, is reported and yields null.
     */
    val landingUrl by lazy {
        try {
            // A non-empty product keyword is appended as the query parameter; otherwise the
            // address is used as given.
            if (product != null && product.keyword.isNotEmpty()) {
                URL(data["landing_uri"]).appendParams("query" to product.keyword)
            } else {
                URL(data["landing_uri"])
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            ErrorReporter.report(e)
            null
        }
    }

    /**
     * Absent text fields default to empty strings.
     */
    val expandedMessage = data["expanded_message"] ?: ""

    val message = data["message"] ?: ""

    val notificationTag = data["notification_tag"] ?: ""

    // Builds the text for the time between the two moments in days, hours and minutes.
    private fun changeTimeDiffType(c1: BirthDay, c2: BirthDay): String {
        var result = c1.minus(c2)
        // Starts with a space so the result can follow the resource text directly.
        var message = " "
        val day = result.days
        if(day > 0) {
            message += day.toString() + "일 "
            // Days are taken off before hours are read, and hours before minutes, so each unit
            // shows only its remainder, e.g. 26 hours 5 minutes gives 1일 2시간 5분 전.
            result -= days(day)
        }
        val hour = result.hours
        if(hour > 0) {
            message += hour.toString() + "시간 "
            result -= hours(hour)
        }
        val minute = result.minutes
        // A difference of one minute or less, including zero, is shown as one minute.
        message += if (minute > 1) "${minute}분 " else "1분 "

        message += "전"
        return message
    }

    /**
     * Computed once on first access, so the remaining time reflects the moment of that first read.
     */
    val title by lazy {
        try {
            if (product != null) {
                var headMessage = if (product.keyword.isNotEmpty()) {
                    "‘" + product.keyword + "’ "
                } else {
                    ""
                }
                // A product without a start time throws here, and the handler below then falls
                // back to the title field.
                if (BirthDay.now() <= product.startTime!!) {
                    // Up to the start moment the title gets the remaining-time text; after it, the
                    // live-start text.
                    headMessage += AppContextProvider.context.getString(R.string.alarm_title_remain_time) + changeTimeDiffType(product.startTime, BirthDay.now())
                } else {
                    headMessage += AppContextProvider.context.getString(R.string.alarm_title_start_live)
                }
                headMessage
            } else {
                data["title"] ?: ""
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            ErrorReporter.report(e)
            null
        } ?: data["title"] ?: ""
    }

    /**
     * ITEM and KEYWORD pushes use the product channel; NORMAL, TEST and EMPTY use the event
     * channel.
     */
    val channelId
        get() = when (pushType) {
            ITEM, KEYWORD -> ChannelId.PRODUCT
            else -> ChannelId.EVENT
        }

    /**
     * The name is read from resources on each access, matching the channel chosen above.
     */
    val channelName
        get() = when (pushType) {
            ITEM, KEYWORD -> AppContextProvider.context.getString(R.string.notification_channel_product)
            else -> AppContextProvider.context.getString(R.string.notification_channel_event)
        }

    /**
     * Reading title and landingUrl here forces their lazy construction.
     */
    override fun toString() = """
            viewType : $viewType
            pushType : $pushType
            notificationTag : $notificationTag
            title : $title
            message : $message
            expandedMessage : $expandedMessage
            landingUri : $landingUrl
            imageUri : $imageUrl
        """.trimIndent() + if(product != null){ """
                id : ${product.id}
                pid : ${product.pid}
                name : ${product.name}
                uri : ${product.url}
                shop : ${product.shop}
                price : ${product.price}
                broadcastStart : ${product.startTime}
                imageUri : ${product.imageUrl}
                keyword : ${product.keyword}
                isCommerceProduct : ${product.isCommerceProduct}
            """.trimIndent() } else { "" }


    /**
     * Built from the item JSON object; most fields fall back to null or a default when a key is
     * missing or malformed.
     */
    class Product(data: JsonObject): Serializable {
        /**
         * Null when broadcast_start is absent or unparseable, which makes the push title fall back
         * to the title field.
         */
        val startTime = runCatching {
            data["broadcast_start"]!!
                    .run(JsonConverter::contentOf)
                    .run(BirthDay.Companion::parse)
        }.getOrNull()

        /**
         * A missing id becomes -1.
         */
        val id = TvshopProductId(data["id"]
                ?.run(JsonConverter::intValue)
                ?: -1)

        val pid = data["pid"]
                ?.run(JsonConverter::stringOrNull)
                ?: ""

        val url = runCatching {
            data["uri"]!!
                    .run(JsonConverter::contentOf)
                    .run(::URL)
        }.getOrNull()

        val imageUrl = runCatching {
            // A missing image_uri passes null to URL, which throws, so imageUrl becomes null.
            URL(data["image_uri"]
                    ?.run(JsonConverter::contentOf))
        }.getOrNull()

        val price = data["price"]
                ?.run(JsonConverter::intOrNull)
                ?: 0

        val keyword = data["keyword"]
                ?.run(JsonConverter::stringOrNull)
                ?: ""

        val name = data["name"]
                ?.run(JsonConverter::stringOrNull)
                ?: ""

        val shop = data["shop"]
                ?.run(JsonConverter::stringOrNull)
                ?: ""

        /**
         * Kept as an integer flag, 0 when absent or not an integer.
         */
        val isCommerceProduct = data["is_commerce_product"]
                ?.run(JsonConverter::intOrNull)
                ?: 0
    }
}
