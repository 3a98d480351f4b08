/*
 * True when any of the last lineCount button types has a tooltip.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import tooltip.OrderTooltip

fun List<OrderButtonType>.isLastLineTooltipShowable(lineCount: Int) = takeLast(lineCount).any { it in OrderTooltip.tooltipButtonTypes() }
