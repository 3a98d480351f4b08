/*
 * Shared helpers for the product tests: choosing a broadcast from the schedule of
 * StandInApp.server, opening its page through ProductNavigator from a started main screen, and
 * waiting for texts to show. openProductPage chains the others. It starts the main screen,
 * launches the product, waits for NormalProductDetailActivity and then for the texts, so callers
 * get a page whose content has appeared.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product

import android.app.Activity
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainScreenTest.Companion.visibleTexts
import com.zalredex.android.subapp.shoppingmoa.activity.main.startMainScreen
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import kotlinx.coroutines.launch
import navigation.ProductNavigator
import stubs.server.Broadcast
import stubs.server.KOREA
import java.time.LocalDateTime

/** An airing of the stand-in's schedule chosen by its time ([now] is Korean time). */
fun airing(predicate: (broadcast: Broadcast, now: LocalDateTime) -> Boolean): Broadcast {
    // first throws NoSuchElementException when no broadcast matches, so a test fails at once if
    // the schedule lacks a fitting airing.
    val now = LocalDateTime.now(KOREA)
    return StandInApp.server.productPage.schedule.broadcasts.first { predicate(it, now) }
}

/** Opens [broadcast]'s product as a product row of [main] does, through the product launcher. */
fun openProduct(main: MainActivity, broadcast: Broadcast) {
    // openProduct runs in a coroutine of main's activityScope, so this returns before the page
    // exists and callers wait for it with waitFor.
    main.activityScope.launch { ProductNavigator.openProduct(main, TvshopProductId(broadcast.id), "timeline") }
}

/** Opens [broadcast]'s product page from the main screen, once it shows the product's name and [texts]. */
fun openProductPage(broadcast: Broadcast, vararg texts: String): Pair<AppHost, NormalProductDetailActivity> {
    val (host, main) = startMainScreen()
    openProduct(main, broadcast)
    val page = host.waitFor<NormalProductDetailActivity>()
    // The product's name is always awaited, along with any texts the caller adds.
    host.waitForTexts(page, broadcast.product.name, *texts)
    return host to page
}

/** Runs the main thread until [activity] shows all of [texts]; returns what it shows. */
fun AppHost.waitForTexts(activity: Activity, vararg texts: String): List<String> = try {
    // The block yields the visible texts only once every wanted text is among them, so runUntil
    // returns that list.
    runUntil(20_000) { visibleTexts(activity).takeIf { shown -> texts.all { it in shown } } }
} catch (e: IllegalStateException) {
    // When runUntil gives up with IllegalStateException, the texts are read again so the error
    // names exactly which are missing and what is shown.
    val shown = visibleTexts(activity)
    throw AssertionError("missing ${texts.filter { it !in shown }} in $shown", e)
}
