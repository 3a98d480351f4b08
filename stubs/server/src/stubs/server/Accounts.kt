// Stand-in for the app's server (tests and the start command): users, their tokens, settings and
// devices. Access and refresh tokens carry an expiry and are refused once it has passed.
package stubs.server

import java.security.SecureRandom
import java.time.Clock
import java.time.Duration
import java.time.Instant
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put

class Accounts(private val clock: Clock) {
    var accessTtl: Duration = Duration.ofHours(1)
    var refreshTtl: Duration = Duration.ofDays(60)

    /**
     * A user (a device's user token) as the server knows it: a guest (auth_level 0, status 비회원)
     * or, while an account is logged in on it, that member (1, or 2 once the identity is verified).
     */
    class User(val id: Int, val token: String) {
        /** The account logged in as this user (Members); null for a guest. */
        var member: Member? = null
        /** The account of the old app this user had (Members: migration), if any. */
        var oldAccount: OldAccount? = null
        val authLevel get() = member?.let { if (it.verified) 2 else 1 } ?: 0
        val status get() = if (member == null) "비회원" else "정상회원"
        var eventPush = false
        var alarmSound = "found_item"
        var alarmPush = true
        var sleepStart = 0
        var sleepEnd = 9
        val abtestGroup = "0"
        /** Sent to PUT /user/device (User-Token). */
        var legacyDevice: JsonObject? = null
        /** Sent to PUT /user/v2/device (Bearer); null until the app registers one. */
        var device: Map<String, JsonElement>? = null
    }

    private class Grant(val user: User, val expires: Instant)

    private val users = mutableMapOf<String, User>()
    private val accessTokens = mutableMapOf<String, Grant>()
    private val refreshTokens = mutableMapOf<String, Grant>()
    private val random = SecureRandom()

    fun user(userToken: String): User? = synchronized(this) { users[userToken] }

    fun users(): List<User> = synchronized(this) { users.values.toList() }

    fun register(router: Router) {
        router.on("POST", "/user/v2/guestlogin") { call -> Reply.ok(guestLogin(call.header("User-Token").orEmpty())) }
        router.on("POST", "/user/v2/refresh/accesstoken") { call -> Reply.ok(refreshAccess(call.string("refresh_token"))) }
        router.on("POST", "/user/v2/refresh/refreshtoken") { call -> Reply.ok(refreshRefresh(call.string("refresh_token"))) }
        router.on("POST", "/user/v2/authenticator") { call ->
            authorize("Bearer " + call.string("access_token"))
            Reply.ok(JsonObject(emptyMap()))
        }
        router.on("GET", "/user") { call -> Reply.ok(oldUserJson(legacyUser(call))) }
        router.on("PUT", "/user/device") { call ->
            val user = legacyUser(call)
            val body = call.json()
            if (body["device_id"] == null) throw ApiError(400, "device_id:required", "잘못된 요청입니다.", "device_id 가 없습니다.")
            synchronized(this) { user.legacyDevice = body }
            Reply.ok(JsonObject(emptyMap()))
        }
        router.on("GET", "/user/v2/user") { call -> Reply.ok(settingJson(authorize(call))) }
        router.on("PUT", "/user/v2/user") { call ->
            val user = authorize(call)
            val body = call.json()
            synchronized(this) {
                body["servicepush_sound"]?.let { user.alarmSound = it.text("servicepush_sound") }
                body["servicepush_subscribe"]?.let { user.alarmPush = it.flag("servicepush_subscribe") }
                body["opspush_subscribe"]?.let { user.eventPush = it.flag("opspush_subscribe") }
                body["servicepush_sleep_start"]?.let { user.sleepStart = it.hour("servicepush_sleep_start") }
                body["servicepush_sleep_end"]?.let { user.sleepEnd = it.hour("servicepush_sleep_end") }
            }
            Reply.ok(settingJson(user))
        }
        router.on("GET", "/user/v2/device") { call ->
            val user = authorize(call)
            val device = synchronized(this) { user.device } ?: throw ApiError(404, "device:not_found", "등록된 기기가 없습니다.")
            Reply.ok(JsonObject(device))
        }
        router.on("PUT", "/user/v2/device") { call ->
            val user = authorize(call)
            val body = call.json()
            val device = synchronized(this) {
                val previous = user.device.orEmpty()
                // The request names the id device_id; the app's UserDevice reads it back as id.
                val id = body["device_id"] ?: previous["id"] ?: user.legacyDevice?.get("device_id") ?: JsonPrimitive("")
                val merged = linkedMapOf<String, JsonElement>("id" to id)
                for (key in listOf("push_code", "os", "os_version", "model", "app_version")) {
                    merged[key] = body[key] ?: previous[key] ?: JsonPrimitive("")
                }
                user.device = merged
                // A device belongs to one user: the one that registered it last (after a logout, the new guest).
                users.values.filter { it !== user && it.device?.get("id") == id }.forEach { it.device = null }
                merged
            }
            Reply.ok(JsonObject(device))
        }
    }

    /** An empty User-Token makes a new guest; a known one gets new tokens; an unknown one is 404. */
    fun guestLogin(userToken: String): JsonObject = synchronized(this) {
        val user = if (userToken.isEmpty()) {
            newUser()
        } else {
            users[userToken] ?: throw ApiError(404, "user_token:not_found", "존재하지 않는 사용자입니다.")
        }
        login(user)
    }

    /** A new guest user. */
    fun newUser(): User = synchronized(this) { User(users.size + 1, newToken(16)).also { users[it.token] = it } }

    /** The user with this id (the old app's user id). */
    fun userById(id: Int): User? = synchronized(this) { users.values.firstOrNull { it.id == id } }

    /** New access and refresh tokens for [user], as the login calls answer them (UserAuth). */
    fun login(user: User): JsonObject = synchronized(this) {
        val access = issue(accessTokens, user, accessTtl)
        val refresh = issue(refreshTokens, user, refreshTtl)
        buildJsonObject {
            put("auth_level", user.authLevel)
            put("status", user.status)
            put("user_token", user.token)
            put("access_token", access)
            put("access_token_exp", accessTokens.getValue(access).expires.epochSecond)
            put("refresh_token", refresh)
            put("refresh_token_exp", refreshTokens.getValue(refresh).expires.epochSecond)
        }
    }

    private fun refreshAccess(refreshToken: String): JsonObject = synchronized(this) {
        val grant = valid(refreshTokens, refreshToken)
            ?: throw ApiError(401, "refresh_token:expired", "로그인이 만료되었습니다.", "다시 로그인해 주세요.")
        val access = issue(accessTokens, grant.user, accessTtl)
        buildJsonObject {
            put("auth_level", grant.user.authLevel)
            put("access_token", access)
            put("access_token_exp", accessTokens.getValue(access).expires.epochSecond)
        }
    }

    /** Renews the refresh token; the old one stops working. */
    private fun refreshRefresh(refreshToken: String): JsonObject = synchronized(this) {
        val grant = valid(refreshTokens, refreshToken)
            ?: throw ApiError(401, "refresh_token:expired", "로그인이 만료되었습니다.", "다시 로그인해 주세요.")
        refreshTokens.remove(refreshToken)
        val refresh = issue(refreshTokens, grant.user, refreshTtl)
        buildJsonObject {
            put("auth_level", grant.user.authLevel)
            put("refresh_token", refresh)
            put("refresh_token_exp", refreshTokens.getValue(refresh).expires.epochSecond)
        }
    }

    /** The user of a bearer access token; a missing, unknown or expired one is 401. */
    fun authorize(call: Call): User = authorize(call.header("Authorization"))

    private fun authorize(authorization: String?): User = synchronized(this) {
        val token = authorization?.removePrefix("Bearer ")?.trim().orEmpty()
        valid(accessTokens, token)?.user
            ?: throw ApiError(401, "access_token:expired", "인증이 만료되었습니다.", "access token 이 없거나 만료되었습니다.")
    }

    private fun legacyUser(call: Call): User =
        user(call.header("User-Token").orEmpty()) ?: throw ApiError(404, "user:not_found", "존재하지 않는 사용자입니다.")

    private fun valid(tokens: Map<String, Grant>, token: String): Grant? =
        tokens[token]?.takeIf { clock.instant().isBefore(it.expires) }

    private fun issue(tokens: MutableMap<String, Grant>, user: User, ttl: Duration): String =
        newToken(24).also { tokens[it] = Grant(user, clock.instant().plus(ttl)) }

    private fun newToken(bytes: Int): String =
        ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun oldUserJson(user: User) = buildJsonObject {
        put("id", user.id)
        put("token", user.token)
        put("type", "unsigned")
        putSettings(user)
    }

    private fun settingJson(user: User) = buildJsonObject {
        put("id", user.id)
        put("status", user.status)
        put("abtest_group", user.abtestGroup)
        putSettings(user)
    }

    private fun JsonObjectBuilder.putSettings(user: User) = synchronized(this@Accounts) {
        put("opspush_subscribe", user.eventPush)
        put("servicepush_sound", user.alarmSound)
        put("servicepush_subscribe", user.alarmPush)
        put("servicepush_sleep_start", user.sleepStart)
        put("servicepush_sleep_end", user.sleepEnd)
    }
}

private fun badField(name: String): Nothing = throw ApiError(400, "$name:invalid", "잘못된 요청입니다.", "$name 값이 올바르지 않습니다.")

private fun JsonElement.text(name: String): String =
    (this as? JsonPrimitive)?.takeIf { it.isString }?.content ?: badField(name)

private fun JsonElement.flag(name: String): Boolean = (this as? JsonPrimitive)?.booleanOrNull ?: badField(name)

private fun JsonElement.hour(name: String): Int = (this as? JsonPrimitive)?.intOrNull?.takeIf { it in 0..23 } ?: badField(name)

/** A required string field of the JSON body. */
fun Call.string(name: String): String =
    json()[name]?.let { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content }
        ?: throw ApiError(400, "$name:required", "잘못된 요청입니다.", "$name 이 없습니다.")
