/*
 * Index 0 is null and stands for all categories. Index i above 0 is Category.values()[i - 1], so
 * the list always has one entry more than the enum.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.moaChart

import com.zalredex.android.subapp.shoppingmoa.data.model.product.Category

/** The chart's category bar: all categories (null, "전체") first, then each category. */
object MoaChartCategories {
    val list: List<Category?> = listOf<Category?>(null) + Category.values()
}
