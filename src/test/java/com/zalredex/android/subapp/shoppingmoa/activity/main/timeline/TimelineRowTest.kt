/*
 * Checks a product row of the main screen's schedule. Its button starts the product screen with
 * the product id and "timeline" as the source. A RESULT_OK returned for that product makes the
 * schedule load and show at least four recommendations in order. Its same-slot button opens a list
 * of the products in that slot, and the first entry starts its own product. firstRow pairs a drawn
 * row with its adapter item so the assertions can compare what is shown with the
 * TimelineProductItem data.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.nextStartedIntent
import com.zalredex.android.subapp.shoppingmoa.activity.main.startMainScreen
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem
import com.zalredex.android.subapp.shoppingmoa.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A broadcast row of the schedule: it opens its product, shows recommendations after, and lists the same slot. */
@RunWith(RobolectricTestRunner::class)
class TimelineRowTest {

    /**
     * Looks through the laid-out children for one whose product view is shown, scrolling 300
     * pixels between tries. It then pairs that child with the adapter item at its adapter
     * position. The cast throws if that position holds any other item type.
     */
    private fun firstRow(host: AppHost, main: MainActivity): Pair<View, TimelineProductItem> {
        val list = main.findViewById<RecyclerView>(R.id.timeline_recycler_view)
        val row = host.runUntil {
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.timeline_product_item)?.isShown == true }
                ?: run { list.scrollBy(0, 300); null }
        }
        return row to (list.adapter as TimelineAdapter).items[list.getChildAdapterPosition(row)] as TimelineProductItem
    }

    @Test
    fun aRowOpensItsProductAndBackFromItShowsRecommendations() {
        val (host, main) = startMainScreen()
        val (row, item) = firstRow(host, main)

        row.findViewById<View>(R.id.timeline_product_item_button_background).performClick()
        val opened = nextStartedIntent()
        // 0 is the getIntExtra default, so a missing extra fails unless the product id itself is
        // 0.
        assertEquals(item.product.id.asInt, opened.getIntExtra("tvshop_product_id", 0))
        assertEquals("timeline", opened.getStringExtra("from"))

        // Feeds the result straight to MainActivity, as if the product screen had finished with
        // RESULT_OK for this product.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, Intent().putExtra("tvshop_product_id", item.product.id.asInt))
        // Waits on the data first: fewer than four recommendations in the item keep it waiting.
        host.runUntil { item.tvshopRecommendProduct.list.takeIf { it.size >= 4 } }
        // The recommendation block may sit in another child than the row, so every child of the
        // row's list is searched for a shown one.
        val recommend = host.runUntil {
            (0 until (row.parent as RecyclerView).childCount).map { (row.parent as RecyclerView).getChildAt(it).findViewById<View>(R.id.timeline_product_recommend) }
                .firstOrNull { it?.isShown == true }
        }
        val names = host.runUntil {
            val shown = recommend.findViewById<RecyclerView>(R.id.timeline_product_recommend_recycler_view)
            (0 until shown.childCount).map { shown.getChildAt(it).findViewById<TextView>(R.id.timeline_product_recommend_item_title).text.toString() }.takeIf { it.isNotEmpty() }
        }
        // Only as many names as are laid out are compared. A list cut off at the edge still passes
        // if its visible titles match the start of the item's list, in order.
        assertEquals(item.tvshopRecommendProduct.list.map { it.name }.take(names.size), names)
    }

    @Test
    fun theSameSlotOpensUnderARowAndItsProductsOpen() {
        val (host, main) = startMainScreen()
        val (row, item) = firstRow(host, main)
        // The slot list needs products to show, so with an empty sameTimeProducts the wait below
        // could not succeed.
        assertTrue(item.product.sameTimeProducts.isNotEmpty())

        row.findViewById<View>(R.id.timeline_same_btn).performClick()
        val list = main.findViewById<RecyclerView>(R.id.timeline_recycler_view)
        // Accepts only a shown ListView that already has rows, since the list appears and fills
        // after the tap.
        val same = host.runUntil {
            (0 until list.childCount).map { list.getChildAt(it).findViewById<ListView>(R.id.timeline_same_item_listview) }
                .firstOrNull { it?.isShown == true && it.childCount > 0 }
        }
        val titles = (0 until same.childCount).map { same.getChildAt(it).findViewById<TextView>(R.id.timeline_same_item_title).text.toString() }
        assertEquals(item.product.sameTimeProducts.map { it.name }.take(titles.size), titles)

        // Tapping the first row must start that first product, checked by id.
        same.getChildAt(0).performClick()
        assertEquals(item.product.sameTimeProducts[0].id.asInt, nextStartedIntent().getIntExtra("tvshop_product_id", 0))
    }
}
