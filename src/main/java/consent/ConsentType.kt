package consent

/** What a notification agreement is asked for: the broadcast and keyword alarms of products. */
enum class ConsentType {
    PRODUCT,
}
