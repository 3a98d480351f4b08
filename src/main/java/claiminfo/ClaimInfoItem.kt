package claiminfo

/**
 * One row of a claim's information lists (prices, reasons, collect, refund account, extra
 * shipping fee): a title and its value. [isTitle] sets the title in bold, [isValuePrice] the value
 * (an amount), [isClickable] lets the user copy the value (an account number).
 */
open class ClaimInfoItem(
    val infoTitle: CharSequence?,
    val isTitle: Boolean = false,
    val infoValue: CharSequence?,
    val isValuePrice: Boolean = false,
    val isClickable: Boolean = false,
    val titleTextSize: Float = 14f,
)
