/*
 * Builds custom views straight from attribute sets, with no layout inflation, and checks what each
 * view shows or stores from those attributes. Each attribute is a resource id paired with its
 * value as it would be written in XML.
 */
package com.zalredex.android.subapp.shoppingmoa.customView

import android.graphics.Paint
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.customView.commerce.CommercePriceTextView
import com.zalredex.android.subapp.shoppingmoa.customView.product.HomeShoppingPriceTextView
import com.zalredex.android.subapp.shoppingmoa.customView.product.PriceTextView
import com.zalredex.android.subapp.shoppingmoa.customView.product.ProductImageView
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomViewAttributesTest {

    /**
     * The context is wrapped in AppTheme so that theme attributes the views resolve during
     * construction are available.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /**
     * The built set is what a view's constructor would receive from inflation; pairs are added in
     * the order given.
     */
    private fun attrs(vararg pairs: Pair<Int, String>): AttributeSet =
        Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()

    @Test
    fun homeShoppingPriceShowsGroupedWonAndStrikesThroughFromItsAttributes() {
        val view = HomeShoppingPriceTextView(context, attrs(R.attr.price to "12900", R.attr.price_strike to "true"))

        assertEquals("12,900원", view.text.toString())
        assertTrue(view.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
    }

    @Test
    fun priceBelowTenShowsConsultingLabel() {
        val view = PriceTextView(context, attrs(R.attr.price to "12900"))
        // The price is set after construction, so the setter decides the text and the attribute's
        // 12900 is replaced by 9.
        view.price = 9

        assertEquals("상담/렌탈", view.text.toString())
    }

    @Test
    fun commercePriceShowsMinusWhenAsked() {
        val view = CommercePriceTextView(context, attrs(R.attr.price to "3000", R.attr.price_minus to "true"))

        assertEquals("-3,000원", view.text.toString())
    }

    @Test
    fun outlineLayoutReadsEachCornerFromItsAttribute() {
        // Every corner gets a different pixel value, so a corner read from the wrong attribute
        // shows up as a swapped number in the list. Using px keeps the values free of density
        // scaling.
        val view = OutlineLayout(context, attrs(
            R.attr.outline_radius to "1px", R.attr.outline_topLeftRadius to "2px", R.attr.outline_topRightRadius to "3px",
            R.attr.outline_bottomLeftRadius to "4px", R.attr.outline_bottomRightRadius to "5px"))

        assertEquals(listOf(1, 2, 3, 4, 5),
            listOf(view.radius, view.topLeftRadius, view.topRightRadius, view.bottomLeftRadius, view.bottomRightRadius))
    }

    @Test
    fun productImageTakesSaleStatusFromItsAttribute() {
        val view = ProductImageView(context, attrs(R.attr.saleStatus to "soldout"))

        assertEquals(SaleStatus.SOLDOUT, view.saleStatus)
    }
}
