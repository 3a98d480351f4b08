/*
 * Constant channel id strings, kept in one place so every caller spells each channel the same way.
 */
package notification

/** The app's notification channels: broadcast (product) alarms and event/notice pushes. */
object ChannelId {
    const val PRODUCT = "product"
    const val EVENT = "event"
}
