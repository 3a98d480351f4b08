/*
 * Stand-in for the attribution server that the SDK io.jalvato talks to (Constants.getHost(), pointed at
 * this machine by the SDK's "serverHost" setting). AttributionServer registers its endpoints on a given
 * com.sun.net.httpserver.HttpServer, next to the app's own stand-in endpoints, and keeps in memory what
 * it received: the events with their fields, batch events, SDK log reports, the deferred deep links it
 * handed out and the attribution it worked out for each device (the link its install came through).
 * A deferred deep link is only answered when a test or the start has seeded one.
 */
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class AttributionServer {
    /** One event as the SDK sent it: app, category code (9360 for goals), SDK token and the whole body. */
    data class ReceivedEvent(val appId: String, val category: Int, val token: String, val body: JsonObject) {
        val eventData: JsonObject get() = body["eventData"]!!.jsonObject
        val deviceUuid: String? get() = body["device"]?.jsonObject?.get("deviceUUID")?.jsonPrimitive?.contentOrNull
    }

    data class DeferredAnswer(val appId: String, val deviceUuid: String?, val deeplink: String)

    val events = CopyOnWriteArrayList<ReceivedEvent>()
    val batches = CopyOnWriteArrayList<ReceivedEvent>()
    val logReports = CopyOnWriteArrayList<JsonObject>()
    val deferredAnswers = CopyOnWriteArrayList<DeferredAnswer>()
    /** device uuid -> the link its install came through (a deep link or the Play Store referrer). */
    val attributions = ConcurrentHashMap<String, String>()

    private val pendingDeferredLinks = ConcurrentHashMap<String, ConcurrentLinkedQueue<String>>()

    /** A deep link waiting for the next first run of [appId] that asks for its deferred deep link. */
    fun seedDeferredDeepLink(appId: String, deeplink: String) {
        pendingDeferredLinks.getOrPut(appId) { ConcurrentLinkedQueue() }.add(deeplink)
    }

    fun register(server: HttpServer) {
        for (version in listOf("v2", "v3", "v3.1")) {
            server.createContext("/api/$version/apps/") { exchange -> exchange.answer { handle(exchange) } }
        }
        server.createContext("/sqs/vendor-mobile-events") { exchange -> exchange.answer { secondary(exchange) } }
    }

    private fun handle(exchange: HttpExchange): Pair<Int, JsonObject> {
        val (appId, endpoint) = apiPath.matchEntire(exchange.requestURI.path)?.destructured
            ?: return 404 to message("unknown path")
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix(TOKEN_PREFIX)
        if (token.isNullOrBlank()) return 401 to message("JALVATO-SDK-TOKEN missing")

        if (exchange.requestMethod == "GET" && endpoint == "events/mobile-app/9163/attribution-result") {
            val link = attributions[query(exchange)["device_uuid"]] ?: return 404 to message("no attribution")
            return 200 to buildJsonObject { put("data", buildJsonObject { put("link", link) }) }
        }
        if (exchange.requestMethod != "POST") return 405 to message("method not allowed")
        val body = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
        return when {
            endpoint == "events/mobile-app/deferred-deeplink" -> deferredDeepLink(appId, body)
            endpoint.startsWith("events/batch/mobile-app/") -> {
                batches += ReceivedEvent(appId, endpoint.substringAfterLast('/').toInt(), token, body)
                200 to JsonObject(emptyMap())
            }
            endpoint.startsWith("events/mobile-app/") -> {
                receive(ReceivedEvent(appId, endpoint.substringAfterLast('/').toInt(), token, body))
                200 to JsonObject(emptyMap())
            }
            endpoint == "sdk-logs" -> {
                logReports += body
                200 to JsonObject(emptyMap())
            }
            else -> 404 to message("unknown path")
        }
    }

    /** The fallback queue takes a saved queue entry: {code, method, url, body, retryDelay}. */
    private fun secondary(exchange: HttpExchange): Pair<Int, JsonObject> {
        val entry = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
        val url = entry["url"]!!.jsonPrimitive.content
        val (appId, endpoint) = apiPath.find(url)?.destructured ?: return 400 to message("unknown event url")
        receive(ReceivedEvent(appId, endpoint.substringAfterLast('/').toInt(), "secondary", entry["body"]!!.jsonObject))
        return 200 to JsonObject(emptyMap())
    }

    /** Installs (9161 with its Play Store referrer, 9163 with its deep link) attribute the device. */
    private fun receive(event: ReceivedEvent) {
        events += event
        val uuid = event.deviceUuid ?: return
        val link = when (event.category) {
            9163 -> event.eventData["deeplink"]?.jsonPrimitive?.contentOrNull
            9161 -> event.eventData["googleReferrer"]?.jsonPrimitive?.contentOrNull
                ?.takeIf { it != "null" }?.let { "?$it" }
            else -> null
        }
        if (link != null) attributions.putIfAbsent(uuid, link)
    }

    private fun deferredDeepLink(appId: String, body: JsonObject): Pair<Int, JsonObject> {
        val uuid = body["device"]?.jsonObject?.get("deviceUUID")?.jsonPrimitive?.contentOrNull
        val deeplink = pendingDeferredLinks[appId]?.poll() ?: return 200 to JsonObject(emptyMap())
        deferredAnswers += DeferredAnswer(appId, uuid, deeplink)
        if (uuid != null) attributions[uuid] = deeplink
        return 200 to buildJsonObject { put("deeplink", deeplink) }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun message(text: String) = buildJsonObject { put("message", text) }

    private fun HttpExchange.answer(handler: () -> Pair<Int, JsonObject>) {
        try {
            val (status, json) = try {
                handler()
            } catch (e: Exception) {
                400 to message(e.toString())
            }
            val bytes = json.toString().toByteArray()
            responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            sendResponseHeaders(status, bytes.size.toLong())
            responseBody.use { it.write(bytes) }
        } finally {
            close()
        }
    }

    private companion object {
        const val TOKEN_PREFIX = "JALVATO-SDK-TOKEN "
        val apiPath = Regex("/api/v[0-9.]+/apps/([^/]+)/([^?]+)")
    }
}
