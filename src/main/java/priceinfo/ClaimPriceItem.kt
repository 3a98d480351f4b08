package priceinfo

import claiminfo.ClaimInfoItem

/** A claim information row built by the claim request (refund estimate, refund and seller accounts). */
class ClaimPriceItem(
    title: CharSequence?,
    isTitle: Boolean,
    value: CharSequence?,
    isValuePrice: Boolean,
    isClickable: Boolean = false,
    fontSize: Float = 14f,
) : ClaimInfoItem(title, isTitle, value, isValuePrice, isClickable, fontSize)
