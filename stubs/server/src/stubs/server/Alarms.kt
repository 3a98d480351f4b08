// Stand-in for the app's server (tests and the start command): the user's broadcast alarms. The
// app sets one for an airing still to come (with how many minutes before it starts), removes it by
// its alarm action id, and reads it back on the products it loads (alarm_action_id).
package stubs.server

import java.time.Clock
import java.time.LocalDateTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class Alarms(private val accounts: Accounts, private val home: Home, private val clock: Clock) {
    /** An alarm of a user for one airing, [minutes] before it starts. */
    class Alarm(val id: Int, val userId: Int, val broadcast: Broadcast, val minutes: Int, val createdAt: LocalDateTime)

    private val alarms = mutableListOf<Alarm>()
    private var lastId = 0

    /** The user's alarms, oldest first. */
    fun of(userId: Int): List<Alarm> = synchronized(this) { alarms.filter { it.userId == userId } }

    /** The alarm action id of the caller's alarm for [broadcast], if any (products carry it). */
    fun alarmOf(call: Call, broadcast: Broadcast): Int? {
        val user = accounts.user(call.header("User-Token").orEmpty()) ?: return null
        return synchronized(this) { alarms.firstOrNull { it.userId == user.id && it.broadcast.id == broadcast.id }?.id }
    }

    fun register(router: Router) {
        // ?action=entity&action_id=<airing>&status=<minutes before>&service=tvshop[&is_force=true] -> {"data": id}
        router.on("GET", "/alarm_action/save") { call ->
            val user = legacyUser(call)
            if (call.query["action"] != "entity") throw ApiError(400, "action:invalid", "잘못된 요청입니다.", "action 값이 올바르지 않습니다.")
            val broadcast = home.broadcast(call.query["action_id"].orEmpty())
            val minutes = call.query["status"]?.toIntOrNull()?.takeIf { it >= 0 }
                ?: throw ApiError(400, "status:invalid", "잘못된 요청입니다.", "status 값이 올바르지 않습니다.")
            if (!broadcast.start.isAfter(now(clock))) throw ApiError(400, "alarm:started", "이미 시작한 방송입니다.", "방송 전 상품만 알림을 받을 수 있습니다.")
            val alarm = synchronized(this) {
                val existing = alarms.firstOrNull { it.userId == user.id && it.broadcast.id == broadcast.id }
                if (existing != null && call.query["is_force"] != "true") throw ApiError(409, "alarm:exists", "이미 알림을 설정한 방송입니다.")
                existing?.let { alarms.remove(it) }
                Alarm(++lastId, user.id, broadcast, minutes, now(clock)).also { alarms += it }
            }
            Reply.ok(buildJsonObject { put("data", alarm.id) })
        }
        // ?alarm_action_id=<id> -> {"data": 1}
        router.on("GET", "/alarm_action/remove") { call ->
            val user = legacyUser(call)
            val id = call.query["alarm_action_id"]?.toIntOrNull()
            synchronized(this) {
                alarms.firstOrNull { it.id == id && it.userId == user.id }?.let { alarms.remove(it) }
            } ?: throw ApiError(404, "alarm:not_found", "존재하지 않는 알림입니다.")
            Reply.ok(buildJsonObject { put("data", 1) })
        }
        // The user's alarms, for the alarm centre page.
        router.on("GET", "/alarm_action/list") { call ->
            val user = legacyUser(call)
            Reply.ok(buildJsonObject {
                put("data", JsonArray(of(user.id).map { alarm ->
                    buildJsonObject {
                        put("alarm_action_id", alarm.id)
                        put("status", alarm.minutes)
                        put("item", home.productJson(call, alarm.broadcast, withSameTime = false))
                    }
                }))
            })
        }
    }

    private fun legacyUser(call: Call): Accounts.User =
        accounts.user(call.header("User-Token").orEmpty()) ?: throw ApiError(404, "user:not_found", "존재하지 않는 사용자입니다.")
}
