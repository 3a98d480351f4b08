// Stand-in for the app's server, for the tests and the start command. One HTTP server on a loopback
// port answers for every host the app calls (ApiUrls base/newBase/moaAdBase and its fixed hosts,
// StatUrls, WebUrls): their paths do not collide. State lives in memory, seeded from
// stubs/server/seed.json. Tests start it in-process with StubServer.start(); main runs it alone.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Clock
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

class StubServer private constructor(
    val http: HttpServer,
    private val executor: ExecutorService,
    seed: Seed,
    clock: Clock,
) {
    /** e.g. http://127.0.0.1:41234 — the value for the app's API base and web URL settings. */
    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}"

    val accounts = Accounts(clock)
    /** The app's accounts: login, signup, SMS codes, password mails, profile, migration. */
    val members = Members(accounts, clock)
    /** The attribution SDK's endpoints, on the same server. */
    val attribution = AttributionServer()
    /** The pushes the server sends to the users' devices. */
    val pushes = Pushes(accounts)
    private val home = Home(seed, clock)
    private val userActivity = UserActivity(accounts, home, clock)
    /** The users' broadcast alarms. */
    val alarms = Alarms(accounts, home, clock)
    /** What my menu shows of a user's orders, claims, coupons and points. */
    val myPage = MyPage(accounts, home, clock)

    /** The web host's pages and the search box's API. */
    val web = WebHost(seed, clock, accounts, userActivity, alarms, home)
    /** Shopping (carts, addresses, points, coupons, Moapay, refund account) and orders with their payments. */
    val commerce = Commerce(seed, accounts, clock)
    val orders = Orders(commerce, accounts, clock)
    /** Cancel, return and exchange claims of the orders' items. */
    val claims = Claims(accounts, clock, OrdersForClaims(orders, commerce)).also { orders.claimOverlay = it::overlay }
    private val router = Router()
    private val recorded = mutableListOf<Beacon>()
    /** Reviews, brands, rerun alarms and alarm-event entries of the product pages. */
    val productPage = ProductPage(seed, accounts, home, clock)

    /** Stat, error and ad-log beacons received, oldest first. */
    val beacons: List<Beacon> get() = synchronized(recorded) { recorded.toList() }

    /** Lifetime of the access and refresh tokens handed out from now on. */
    var accessTokenTtl: Duration by accounts::accessTtl
    var refreshTokenTtl: Duration by accounts::refreshTtl
    /** The newest app version the force-update check knows (seed's latest_app_version). */
    var latestAppVersion: String by home::latestVersion

    var verbose = false

    init {
        accounts.register(router)
        members.register(router)
        home.register(router)
        userActivity.register(router)
        claims.register(router)
        web.register(router)
        commerce.register(router); orders.register(router); OrderPages(commerce, orders, accounts, clock).register(router)
        home.viewed = userActivity::viewed
        alarms.register(router)
        myPage.register(router)
        home.alarmOf = alarms::alarmOf
        members.placeholder = home::image
        for (pattern in listOf("/stat/**", "/error/**", "/ad/v1/stat")) {
            router.on("*", pattern) { call ->
                synchronized(recorded) { recorded += Beacon(call.method, call.path, call.query, call.body) }
                Reply.empty()
            }
        }
        productPage.register(router)
        home.productExtras = productPage::productExtras
        http.createContext("/") { exchange -> serve(exchange) }
        attribution.register(http)
    }

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            router.dispatch(exchange) ?: throw ApiError(404, "path:not_found", "요청한 주소를 찾을 수 없습니다.")
        } catch (e: ApiError) {
            Reply(e.status, e.body())
        } catch (e: Throwable) {
            e.printStackTrace()
            Reply(500, ApiError(500, "server:error", "서버 오류가 발생했습니다.", e.toString()).body())
        }
        if (verbose) System.err.println("${exchange.requestMethod} ${exchange.requestURI} -> ${reply.status}")
        reply.send(exchange)
    }

    fun stop() {
        http.stop(0)
        executor.shutdownNow()
    }

    companion object {
        val DEFAULT_SEED = File("stubs/server/seed.json")

        /**
         * Starts on a loopback port (0 = any free one); the caller stops it. The clock's zone is
         * the one of every date on the wire: Korean time, as the app's BirthDay reads them.
         */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, seedFile: File = DEFAULT_SEED, clock: Clock = Clock.system(KOREA)): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
            http.executor = executor
            val server = StubServer(http, executor, Seed.load(seedFile), clock)
            http.start()
            return server
        }
    }
}

/** Runs the stand-in alone: `StubServerKt [port] [seed.json]` (port 8080 unless given). */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8080
    val seed = args.getOrNull(1)?.let(::File) ?: StubServer.DEFAULT_SEED
    val server = StubServer.start(port, seed)
    server.verbose = true
    println("stand-in server at ${server.baseUrl} (seed ${seed.path}); Ctrl-C stops it")
}

data class Beacon(val method: String, val path: String, val query: Map<String, String>, val body: String)

/** An error answer in the server's convention: {"title","description","extra":{"code",...}}. */
class ApiError(
    val status: Int,
    val code: String,
    val title: String,
    val description: String = title,
    val extra: Map<String, String> = emptyMap(),
) : Exception("$status $code") {
    fun body(): JsonObject = buildJsonObject {
        put("title", title)
        put("description", description)
        put("extra", buildJsonObject {
            put("code", code)
            extra.forEach { (k, v) -> put(k, v) }
        })
    }
}

class Reply(val status: Int, val json: JsonElement? = null, val bytes: ByteArray? = null, val contentType: String = "application/json; charset=utf-8") {
    fun send(exchange: HttpExchange) {
        val out = bytes ?: json?.toString()?.toByteArray()
        if (out != null) exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, if (out == null) -1 else out.size.toLong())
        out?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    companion object {
        fun ok(json: JsonElement) = Reply(200, json)
        fun empty() = Reply(204)
    }
}

class Call(private val exchange: HttpExchange, val params: List<String>) {
    val method: String get() = exchange.requestMethod
    val path: String get() = exchange.requestURI.path
    val query: Map<String, String> = parseQuery(exchange.requestURI.rawQuery)
    val bytes: ByteArray by lazy { exchange.requestBody.readBytes() }
    val body: String by lazy { bytes.decodeToString() }

    /** The host the app addressed, for links back to this server (web pages, images). */
    val origin: String get() = "http://" + (header("Host") ?: "127.0.0.1:${exchange.localAddress.port}")

    /** A request header; when the app sends one twice (a default, then its own), its own, the last, counts. */
    fun header(name: String): String? = exchange.requestHeaders[name]?.lastOrNull()

    fun json(): JsonObject = if (body.isBlank()) JsonObject(emptyMap()) else try {
        Json.parseToJsonElement(body).jsonObject
    } catch (e: Exception) {
        throw ApiError(400, "body:invalid", "잘못된 요청입니다.", "JSON 본문을 읽을 수 없습니다.")
    }

    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val key = it.substringBefore('=')
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }
}

/** Routes by method ("*" = any) and path pattern: {name} matches one segment, ** the rest. */
class Router {
    private class Route(val method: String, val regex: Regex, val handler: (Call) -> Reply)
    private val routes = mutableListOf<Route>()

    fun on(method: String, pattern: String, handler: (Call) -> Reply) {
        val regex = pattern.split('/').joinToString("/") { part ->
            when {
                part == "**" -> ".*"
                part.startsWith("{") -> "([^/]+)"
                else -> Regex.escape(part)
            }
        }
        routes += Route(method, Regex(regex), handler)
    }

    fun dispatch(exchange: HttpExchange): Reply? {
        val path = exchange.requestURI.path
        var pathKnown = false
        for (route in routes) {
            val match = route.regex.matchEntire(path) ?: continue
            pathKnown = true
            if (route.method != "*" && route.method != exchange.requestMethod) continue
            return route.handler(Call(exchange, match.groupValues.drop(1)))
        }
        if (pathKnown) throw ApiError(405, "method:not_allowed", "허용되지 않은 요청입니다.")
        return null
    }
}

val KOREA: ZoneId = ZoneId.of("Asia/Seoul")

/** The local time of the clock's zone (Korean time by default). */
fun now(clock: Clock): LocalDateTime = LocalDateTime.now(clock)
