package util

import format.formatPrice

/**
 * A price with its unit: 12900 -> "12,900원".
 */
fun Number.toPriceString(): String = "${formatPrice()}원"
