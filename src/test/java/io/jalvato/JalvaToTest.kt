/*
 * Robolectric tests that run the attribution SDK against an AttributionServer, served on a free
 * loopback port, and read back the events it records. Before each test, the SDK's static
 * singletons are cleared and the server is started. Its address is written to the SDK's
 * preferences, and only then is JalvaTo.init called. Each test calls the SDK, then polls with
 * waitFor, which drains the main looper between checks. server.events keeps every event of a test,
 * so a test that sends twice has to tell its events apart.
 */
package io.jalvato

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.telephony.TelephonyManager
import com.sun.net.httpserver.HttpServer
import io.jalvato.deviceinfo.DeviceInfo
import io.jalvato.ecommerce.Product
import io.jalvato.ecommerce.SemanticAttributes
import io.jalvato.statistics.EventQueue
import io.jalvato.statistics.page.ApplicationStateManager
import io.jalvato.statistics.page.LifecycleTracker
import io.jalvato.statistics.page.SessionTracker
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.AttributionServer

/** The attribution SDK as the app starts it (HsmoaApplication.initJalvato) and calls it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class JalvaToTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = AttributionServer()
    private lateinit var http: HttpServer

    @Before
    fun startSdk() {
        resetSdk()
        // Port 0 lets the system pick a free port, read back from http.address below; a backlog of
        // 0 takes the system default.
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.register(http)
        http.start()
        // commit() writes synchronously, so the host is stored before init runs.
        app.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE).edit()
            .putString(Setting.KEY_SERVER_HOST, "http://${http.address.hostString}:${http.address.port}").commit()
        JalvaTo.init(app, APP_NAME, APP_TOKEN)
    }

    @After
    fun stopServer() = http.stop(0)

    @Test
    fun trackedEventReachesTheServerWithItsFields() {
        JalvaTo.trackEvent("floating_banner", "show", null, 42)

        val event = waitFor { server.events.firstOrNull { it.category == 9360 } }
        val goal = event.goal()
        assertEquals(APP_NAME, event.appId)
        assertEquals(APP_TOKEN, event.token)
        assertEquals("floating_banner", goal["category"]!!.jsonPrimitive.content)
        assertEquals("show", goal["action"]!!.jsonPrimitive.content)
        assertEquals(42, goal["value"]!!.jsonPrimitive.int)
        assertEquals("user", event.body["triggeredBy"]!!.jsonPrimitive.content)
        assertNotNull(event.deviceUuid)
    }

    @Test
    fun theDeviceIdIsKeptFromOneStartToTheNext() {
        // the telephony ID is refused to apps without the phone-state permission (all apps from Android 10)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setReadPhoneStatePermission(false)
        JalvaTo.trackEvent("floating_banner", "show", null, 1)
        val first = waitFor { server.events.firstOrNull { it.category == 9360 } }.deviceUuid
        // Only the static singletons are cleared; the Application's preferences stay, so the
        // second init sees what the first start stored.
        resetSdk()
        JalvaTo.init(app, APP_NAME, APP_TOKEN)

        JalvaTo.trackEvent("floating_banner", "show", null, 2)
        // The first start's event is still in server.events, so the value 2 picks the event sent
        // after the restart.
        val second = waitFor { server.events.firstOrNull { it.category == 9360 && it.goal()["value"]!!.jsonPrimitive.int == 2 } }
        assertEquals(first, second.deviceUuid)
    }

    @Test
    fun purchaseCarriesItsProducts() {
        val products = mutableListOf(Product().apply {
            productId = "P100"
            name = "무선 청소기"
            quantity = 2
            // Two at 99000 make the 198000 sent as both the event value and totalValue.
            price = 99000f
        })
        JalvaTo.trackEvent("order_success_view", "show", null, 198000L, null, SemanticAttributes().apply {
            inAppPurchased = true
            transactionId = "ORD-1"
            totalValue = 198000L
            this.products = products
        }.toMap())

        val goal = waitFor { server.events.firstOrNull { it.category == 9360 } }.goal()
        assertEquals("order_success_view", goal["category"]!!.jsonPrimitive.content)
        assertEquals(198000, goal["value"]!!.jsonPrimitive.int)
        val semantic = goal["semanticAttributes"]!!.jsonObject
        // The wire keys end in a capital ID, unlike the properties transactionId and productId.
        assertEquals("ORD-1", semantic["transactionID"]!!.jsonPrimitive.content)
        val product = semantic["products"]!!.jsonArray.single().jsonObject
        assertEquals("P100", product["productID"]!!.jsonPrimitive.content)
        assertEquals(2, product["quantity"]!!.jsonPrimitive.int)
        // The Float price comes back as a JSON double; 99000 is exact in both, so the delta is 0.
        assertEquals(99000.0, product["price"]!!.jsonPrimitive.double, 0.0)
    }

    @Test
    fun theUsersEmailIsSentAsTheEmailNotAsTheUserId() {
        JalvaTo.getState().setUserEmail("buyer@example.com")
        JalvaTo.trackEvent("login_success", "show", null, 1)

        val user = waitFor { server.events.firstOrNull { it.category == 9360 } }.body["user"]!!.jsonObject
        // The expected value comes from the tracker's own setHashed, so the test pins only where
        // the email goes, not how it is hashed.
        assertEquals(JalvaTo.getTracker().setHashed("buyer@example.com"), user["externalUserEmail"]?.jsonPrimitive?.content)
        assertNull(user["externalUserID"])
    }

    @Test
    fun failedSendIsKeptAndSentLater() {
        val connectivityManager = app.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(connectivityManager)
        // Kept, so the same network can be restored after the offline part.
        val network = connectivityManager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)

        JalvaTo.trackEvent("cart_purchase", "click", null, 5000L)
        val prefs = app.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE)
        // Waits until the failed event's category appears in the stored localFailQueue string.
        waitFor { prefs.getString("localFailQueue", null)?.takeIf { "cart_purchase" in it } }
        assertTrue(server.events.isEmpty())

        connectivity.setActiveNetworkInfo(network)
        // Besides restoring the network, the test sends the connectivity broadcast; the queued
        // event must arrive after it.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val event = waitFor { server.events.firstOrNull { it.category == 9360 } }
        assertEquals("cart_purchase", event.goal()["category"]!!.jsonPrimitive.content)
    }

    @Test
    fun deferredDeepLinkFromTheServerIsHandedToTheLaunchIntent() {
        val link = "shoppingmoa://com.zalredex.android.subapp.shoppingmoa?type=url&link=https://example.com/p/100"
        server.seedDeferredDeepLink(APP_NAME, link)

        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()

        // nextStartedActivity gives null until an activity has been started from the launcher, so
        // waitFor keeps polling.
        val intent = waitFor { shadowOf(launcher).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(link, intent.dataString)
        assertEquals(app.packageName, intent.`package`)
        // the first run counts as an install through that link
        val install = waitFor { server.events.firstOrNull { it.category == 9163 } }
        assertEquals(link, install.eventData["deeplink"]!!.jsonPrimitive.content)
    }

    /**
     * Throws NullPointerException if the event has no goal object.
     */
    private fun AttributionServer.ReceivedEvent.goal(): JsonObject = eventData["goal"]!!.jsonObject

    /** Runs the main looper (where the SDK's callbacks land) until [value] has a result. */
    private fun <T : Any> waitFor(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            // Runs the tasks queued on the main looper so far, where the SDK's callbacks land.
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            // This check runs only after a miss, so a value found at the deadline still counts; a
            // timeout throws IllegalStateException.
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // Gives other threads time between polls.
            Thread.sleep(50)
        }
    }

    /** Robolectric keeps static fields between tests: the SDK's singletons start over for each test's Application. */
    private fun resetSdk() {
        // set(null, …) writes a static field, and isAccessible reaches private ones.
        fun reset(type: Class<*>, field: String, value: Any? = null) =
            type.getDeclaredField(field).run { isAccessible = true; set(null, value) }
        // A new AtomicBoolean starts as false.
        reset(JalvaTo::class.java, "initStarted", AtomicBoolean())
        for (type in listOf(Config::class.java, EventQueue::class.java, DeviceInfo::class.java, LifecycleTracker::class.java,
                ApplicationStateManager::class.java, SessionTracker::class.java)) {
            reset(type, "instance")
        }
    }

    private companion object {
        /**
         * Passed to init and expected back as each event's appId and token.
         */
        const val APP_NAME = "YOUR_JALVATO_APP_NAME"
        const val APP_TOKEN = "YOUR_JALVATO_APP_TOKEN"
    }
}
