// Stand-in for the app's server (tests and the start command): the app's accounts. Email accounts
// (signup, login, password check, change and reset by a mailed temporary password), Kakao accounts
// (a Kakao token is accepted for the Kakao user it was issued to, see stubs/kakao), finding an email
// by an SMS code, the profile (details, edit, picture upload), deleting an account, and migrating an
// account of the old app (SMS code, new email id, agreement). SMS codes and mails are not sent
// anywhere: they are kept in [Members.sms] and [Members.mails], where tests read them.
package stubs.server

import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.Base64
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/** An account of the app: an email id ("hsmoa") or a Kakao user ("kakao"). */
class Member(val id: Int, val linkedWith: String, var email: String) {
    /** The password as the app sends it (PasswordCipher: Base64 of its SHA-256), never as typed. */
    var password: String? = null
    var snsId: String? = null
    var name: String? = null
    var phone: String? = null
    /** yyyyMMdd */
    var birth: String? = null
    var gender: String? = null
    var image: String? = null
    var verified = false
    /** The identity the identity check verified (its connecting information). */
    var ci: String? = null
    var eventPush = false
}

/** An account of the old app, kept on its user until it is migrated ("old" until agreed, then "signed"). */
class OldAccount(val id: Int, val phone: String, val name: String, val ios: Boolean = false) {
    var type = "old"
    var switchedTo: Member? = null
    internal var emailCode: String? = null
}

class Members(private val accounts: Accounts, private val clock: Clock) {
    class Sms(val phone: String, val code: Int, val expires: Instant)
    class Mail(val to: String, val subject: String, val body: String)
    class Withdrawal(val email: String, val reason: String?)

    private val members = mutableListOf<Member>()
    private val oldAccounts = mutableListOf<OldAccount>()
    private val images = mutableMapOf<String, ByteArray>()
    private val random = SecureRandom()

    /** SMS codes sent, oldest first. */
    val sms = mutableListOf<Sms>()
    /** Mails sent (temporary passwords), oldest first. */
    val mails = mutableListOf<Mail>()
    /** Deleted accounts and the reason given. */
    val withdrawals = mutableListOf<Withdrawal>()
    /** Domains whose addresses may not be account ids (disposable mail). */
    val forbiddenDomains = mutableSetOf("mailinator.com")
    private val smsTtl: Duration = Duration.ofMinutes(3)
    /** The picture of a name (Home's placeholder images). */
    var placeholder: (String) -> ByteArray = { ByteArray(0) }

    fun member(email: String): Member? = synchronized(this) { members.firstOrNull { it.email.equals(email, ignoreCase = true) } }

    /** An email account with [password] (as typed), logged in on no device yet. */
    fun addMember(email: String, password: String, name: String? = null, phone: String? = null): Member = synchronized(this) {
        newMember("hsmoa", email).also {
            it.password = encode(password)
            it.name = name
            it.phone = phone
            accounts.newUser().member = it
        }
    }

    /** A Kakao account of the Kakao user [snsId], logged in on no device yet. */
    fun addKakaoMember(snsId: Long, email: String): Member = synchronized(this) {
        newMember("kakao", email).also {
            it.snsId = snsId.toString()
            accounts.newUser().member = it
        }
    }

    /** A user of the old app (the device keeps its id and token) whose account has [phone]. */
    fun addOldUser(phone: String, name: String, ios: Boolean = false): Accounts.User = synchronized(this) {
        accounts.newUser().also { it.oldAccount = OldAccount(1000 + oldAccounts.size, phone, name, ios).also(oldAccounts::add) }
    }

    fun register(router: Router) {
        router.on("POST", "/user/v2/login") { call -> Reply.ok(login(call)) }
        router.on("POST", "/user/v2/login/thirdparty") { call -> Reply.ok(kakaoLogin(call)) }
        router.on("*", "/user/v3/account/kakao") { call -> Reply.ok(kakaoAccount(call)) }
        router.on("POST", "/user/v2/account") { call -> Reply.ok(signup(call)) }
        router.on("GET", "/user/v2/account") { call -> Reply.ok(accountJson(call, member(call))) }
        router.on("GET", "/user/v2/account/detail") { call -> Reply.ok(accountJson(call, member(call))) }
        router.on("PUT", "/user/v2/account") { call -> Reply.ok(accountJson(call, editAccount(call))) }
        router.on("PUT", "/user/v2/account/password") { call -> changePassword(call); Reply.ok(JsonObject(emptyMap())) }
        router.on("POST", "/user/v2/passwordcheck") { call -> checkPassword(member(call), call.string("password")); Reply.ok(JsonObject(emptyMap())) }
        router.on("POST", "/user/v2/passwordcheck/thirdparty") { call -> checkKakao(call); Reply.ok(JsonObject(emptyMap())) }
        router.on("POST", "/user/account/password/send_mail") { call -> sendPassword(call.string("email")); Reply.ok(JsonObject(emptyMap())) }
        router.on("PUT", "/user/v2/account/find_email") { call -> sendFindEmailCode(call.string("phone")); Reply.ok(JsonObject(emptyMap())) }
        router.on("POST", "/user/v2/account/find_email") { call -> Reply.ok(findEmail(call)) }
        router.on("POST", "/user/v2/signout") { call -> signout(call); Reply.ok(JsonObject(emptyMap())) }
        router.on("POST", "/user/{id}/switch/send_sms") { call -> sendSwitchCode(call); Reply.ok(JsonObject(emptyMap())) }
        router.on("POST", "/user/{id}/switch") { call -> Reply.ok(checkSwitchCode(call)) }
        router.on("PUT", "/user/account/{id}/switch/email") { call -> Reply.ok(switchEmail(call)) }
        router.on("POST", "/user/account/{id}/switch/accept") { call -> Reply.ok(acceptSwitch(call)) }
        router.on("GET", "/user/account/{id}") { call -> Reply.ok(oldAccountJson(oldAccount(call))) }
        router.on("GET", "/user/v3/login/img") { Reply(200, bytes = placeholder("login"), contentType = "image/png") }
        router.on("*", "/verify/init") { Reply(200, bytes = VERIFY_PAGE.toByteArray(), contentType = "text/html; charset=utf-8") }
        router.on("PUT", "/user/v2/verify") { call -> Reply.ok(accountJson(call, verify(call))) }
        router.on("POST", "/image/bucket/tvshop-user-profile") { call -> Reply.ok(upload(call)) }
        router.on("GET", "/static/profile/{name}") { call ->
            Reply(200, bytes = synchronized(this) { images[call.params[0]] } ?: throw ApiError(404, "image:not_found", "이미지가 없습니다."), contentType = "image/jpeg")
        }
    }

    // --- email accounts ---------------------------------------------------------------------

    private fun login(call: Call): JsonObject = synchronized(this) {
        val member = member(call.string("email"))
            ?: throw ApiError(404, "email:not_found", "가입되지 않은 이메일입니다.")
        checkPassword(member, call.string("password"))
        accounts.login(userOf(member))
    }

    private fun signup(call: Call): JsonObject = synchronized(this) {
        val user = accounts.authorize(call)
        val body = call.json()
        val email = call.string("email")
        checkNewEmail(email, 400)
        if (body["service_terms_agreement"].flag() != true || body["personal_terms_agreement"].flag() != true) {
            throw ApiError(400, "terms:required", "필수 약관에 동의해 주세요.")
        }
        user.member = newMember("hsmoa", email).also {
            it.password = call.string("password")
            it.eventPush = body["opspush_subscribe"].flag() == true
            body["name"]?.text()?.let { name -> it.name = name }
        }
        accounts.login(user)
    }

    private fun changePassword(call: Call) = synchronized(this) {
        val member = member(call)
        checkPassword(member, call.string("password"))
        val new = call.string("new_password")
        if (new == member.password) throw ApiError(409, "password:same", "현재 비밀번호와 같습니다.")
        member.password = new
    }

    private fun checkPassword(member: Member, password: String) {
        if (member.password != password) throw ApiError(409, "password:incorrect", "비밀번호가 일치하지 않습니다.")
    }

    /** A temporary password replaces the account's and is mailed to it. */
    private fun sendPassword(email: String) = synchronized(this) {
        if (!EMAIL.matches(email)) throw ApiError(400, "email:invalid", "이메일 형식이 올바르지 않습니다.")
        val member = member(email) ?: throw ApiError(404, "email:not_found", "가입되지 않은 이메일입니다.")
        if (member.linkedWith != "hsmoa") throw ApiError(403, "email:forbidden", "카카오 계정은 비밀번호를 찾을 수 없습니다.")
        mailPassword(member, "임시 비밀번호 안내")
    }

    private fun mailPassword(member: Member, subject: String) {
        val password = (1..10).map { "abcdefghjkmnpqrstuvwxyz23456789"[random.nextInt(31)] }.joinToString("")
        member.password = encode(password)
        mails += Mail(member.email, subject, password)
    }

    // --- Kakao accounts ---------------------------------------------------------------------

    private fun kakaoLogin(call: Call): JsonObject = synchronized(this) {
        val snsId = call.string("sns_id")
        checkKakaoToken(call.string("code"), snsId)
        val member = members.firstOrNull { it.linkedWith == "kakao" && it.snsId == snsId }
            ?: throw ApiError(404, "kakao:not_found", "가입되지 않은 카카오 계정입니다.")
        accounts.login(userOf(member))
    }

    /** POST signs the current guest up with its Kakao account; PUT copies the Kakao details to its account. */
    private fun kakaoAccount(call: Call): JsonObject = synchronized(this) {
        val user = accounts.authorize(call)
        val body = call.json()
        val member = if (call.method == "POST") {
            val snsId = call.string("sns_id")
            checkKakaoToken(call.string("code"), snsId)
            val email = call.string("email")
            checkNewEmail(email, 400)
            newMember("kakao", email).also {
                it.snsId = snsId
                it.eventPush = body["opspush_subscribe"].flag() == true
                user.member = it
            }
        } else {
            user.member ?: throw ApiError(404, "account:not_found", "존재하지 않는 계정입니다.")
        }
        body["name"]?.text()?.let { member.name = it }
        body["phone"]?.text()?.let { member.phone = it }
        body["birth"]?.text()?.let { member.birth = it }
        body["gender"]?.text()?.let { member.gender = it }
        body["img"]?.text()?.let { member.image = it }
        accounts.login(user)
    }

    private fun checkKakao(call: Call) = synchronized(this) {
        val member = member(call)
        val snsId = call.string("sns_id")
        checkKakaoToken(call.string("code"), snsId)
        if (member.linkedWith != "kakao" || member.snsId != snsId) {
            throw ApiError(409, "account:mismatch", "로그인한 계정의 카카오 계정이 아닙니다.")
        }
    }

    /** A Kakao access token the Kakao stand-in issued for this Kakao user ("kakao-<id>-..."). */
    private fun checkKakaoToken(code: String, snsId: String) {
        if (!code.startsWith("kakao-$snsId-")) throw ApiError(403, "kakao:token_invalid", "카카오 인증에 실패했습니다.")
    }

    // --- profile and deletion ---------------------------------------------------------------

    private fun editAccount(call: Call): Member = synchronized(this) {
        val member = member(call)
        val body = call.json()
        body["name"]?.text()?.let { member.name = it }
        body["phone"]?.text()?.let { member.phone = it }
        body["birth"]?.text()?.let { member.birth = it }
        body["gender"]?.text()?.let { member.gender = it }
        if (body.containsKey("img")) member.image = body["img"]?.text()
        member
    }

    private fun upload(call: Call): JsonObject = synchronized(this) {
        val name = "profile-${images.size + 1}.jpg"
        images[name] = filePart(call)
        buildJsonObject { put("object_uri", "${call.origin}/static/profile/$name") }
    }

    private fun signout(call: Call) = synchronized(this) {
        val user = accounts.authorize(call)
        val member = user.member ?: throw ApiError(404, "account:not_found", "존재하지 않는 계정입니다.")
        withdrawals += Withdrawal(member.email, call.json()["reason"]?.text())
        members.remove(member)
        user.member = null
    }

    /**
     * The identity check's result (the verify page's data: Base64 of {name, birth, phone, gender,
     * ci}) verifies the account; an identity (ci) already verified on another account is a 409
     * naming that account.
     */
    private fun verify(call: Call): Member = synchronized(this) {
        val member = member(call)
        val body = call.json()
        if (body["is_fail"].flag() == true) throw ApiError(400, "verify:failed", "본인인증에 실패했습니다.")
        val data = runCatching {
            kotlinx.serialization.json.Json.parseToJsonElement(String(Base64.getDecoder().decode(call.string("verify_encode_data")))) as JsonObject
        }.getOrNull() ?: throw ApiError(400, "verify:invalid", "잘못된 인증 정보입니다.")
        val ci = data["ci"].text() ?: throw ApiError(400, "verify:invalid", "잘못된 인증 정보입니다.")
        members.firstOrNull { it !== member && it.verified && it.ci == ci }?.let {
            throw ApiError(409, "verify:already", "이미 인증된 계정이 있습니다.", extra = mapOf("linked_with" to it.linkedWith, "email" to it.email))
        }
        member.ci = ci
        member.verified = true
        data["name"].text()?.let { member.name = it }
        data["birth"].text()?.let { member.birth = it }
        data["phone"].text()?.let { member.phone = it }
        data["gender"].text()?.let { member.gender = it }
        member
    }

    // --- finding the email by an SMS code ---------------------------------------------------

    private fun sendFindEmailCode(phone: String) = synchronized(this) {
        val member = members.firstOrNull { it.phone == phone }
        if (member == null) {
            if (oldAccounts.any { it.phone == phone && it.ios && it.switchedTo == null }) {
                throw ApiError(409, "account:ios", "아이폰 앱에서 가입한 계정입니다.")
            }
            throw ApiError(404, "phone:not_found", "가입되지 않은 휴대폰 번호입니다.")
        }
        when (member.linkedWith) {
            "kakao" -> throw ApiError(409, "account:kakao", "카카오로 가입한 계정입니다.")
            "apple" -> throw ApiError(409, "account:apple", "애플로 가입한 계정입니다.")
        }
        sendCode(phone)
    }

    private fun findEmail(call: Call): JsonObject = synchronized(this) {
        val phone = call.string("phone")
        checkCode(phone, call.json()["token"]?.text()?.toIntOrNull(), ApiError(409, "sms:timeout", "인증 시간이 지났습니다."), ApiError(409, "sms:incorrect", "인증번호가 올바르지 않습니다."))
        val member = members.firstOrNull { it.phone == phone } ?: throw ApiError(404, "phone:not_found", "가입되지 않은 휴대폰 번호입니다.")
        buildJsonObject { put("email", member.email) }
    }

    private fun sendCode(phone: String) {
        sms += Sms(phone, 100000 + random.nextInt(900000), clock.instant().plus(smsTtl))
    }

    /** The last code sent to [phone] must be [code] and not expired. */
    private fun checkCode(phone: String, code: Int?, expired: ApiError, incorrect: ApiError) {
        val last = sms.lastOrNull { it.phone == phone } ?: throw expired
        if (!clock.instant().isBefore(last.expires)) throw expired
        if (last.code != code) throw incorrect
    }

    // --- migration of an old account --------------------------------------------------------

    private fun sendSwitchCode(call: Call) = synchronized(this) {
        val phone = call.string("phone")
        val old = call.params[0].toIntOrNull()?.let(accounts::userById)?.oldAccount
        if (old == null || old.phone != phone) throw ApiError(404, "phone:not_found", "가입되지 않은 휴대폰 번호입니다.")
        if (old.switchedTo != null) throw ApiError(403, "phone:forbidden", "이미 전환된 계정입니다.")
        sendCode(phone)
    }

    private fun checkSwitchCode(call: Call): JsonObject = synchronized(this) {
        val user = call.params[0].toIntOrNull()?.let(accounts::userById)
        val old = user?.oldAccount ?: throw ApiError(404, "account:not_found", "존재하지 않는 계정입니다.")
        checkCode(old.phone, call.json()["switch_sms_code"]?.let { (it as? JsonPrimitive)?.contentOrNull?.toIntOrNull() },
            ApiError(410, "sms:timeout", "인증 시간이 지났습니다."), ApiError(424, "sms:incorrect", "인증번호가 올바르지 않습니다."))
        old.emailCode = newCode()
        buildJsonObject {
            put("account_id", old.id)
            put("user_token", user.token)
            put("switch_email_code", old.emailCode)
        }
    }

    /** The old account becomes an email account; its temporary password is mailed. */
    private fun switchEmail(call: Call): JsonObject = synchronized(this) {
        val user = oldUser(call)
        val old = user.oldAccount!!
        if (old.emailCode == null || call.string("switch_email_code") != old.emailCode) {
            throw ApiError(400, "code:invalid", "잘못된 요청입니다.")
        }
        val email = call.string("email")
        checkNewEmail(email, 403)
        val member = newMember("hsmoa", email).also { it.name = old.name; it.phone = old.phone }
        old.switchedTo = member
        old.emailCode = null
        user.member = member
        mailPassword(member, "쇼핑모아 계정 전환 안내")
        oldUserJson(user)
    }

    private fun acceptSwitch(call: Call): JsonObject = synchronized(this) {
        val user = oldUser(call)
        user.oldAccount!!.type = "signed"
        oldUserJson(user)
    }

    private fun oldUser(call: Call): Accounts.User {
        val user = accounts.user(call.header("User-Token").orEmpty())
        if (user?.oldAccount == null || user.oldAccount!!.id.toString() != call.params[0]) {
            throw ApiError(401, "user_token:mismatch", "사용자 토큰이 계정과 일치하지 않습니다.")
        }
        return user
    }

    private fun oldAccount(call: Call): OldAccount = oldUser(call).oldAccount!!

    private fun oldUserJson(user: Accounts.User) = buildJsonObject {
        put("id", user.id)
        put("token", user.token)
        put("type", user.oldAccount?.type ?: "unsigned")
        user.oldAccount?.let { put("account", oldAccountJson(it)) }
    }

    private fun oldAccountJson(old: OldAccount) = buildJsonObject {
        // The app reads this object as its Account, a sealed class told apart by "#class".
        put("#class", "com.zalredex.android.subapp.shoppingmoa.data.model.user.HsmoaOldAccount")
        put("type", "hsmoa")
        put("id", old.id)
        put("name", old.name)
        put("phoneNumber", old.phone)
    }

    // --- helpers ----------------------------------------------------------------------------

    private fun member(call: Call): Member =
        accounts.authorize(call).member ?: throw ApiError(404, "account:not_found", "존재하지 않는 계정입니다.")

    private fun userOf(member: Member): Accounts.User =
        accounts.users().firstOrNull { it.member === member } ?: accounts.newUser().also { it.member = member }

    private fun newMember(linkedWith: String, email: String) = Member(members.size + 1, linkedWith, email).also(members::add)

    /** An email a new account may take: well formed ([invalidStatus] when not), allowed, free. */
    private fun checkNewEmail(email: String, invalidStatus: Int) {
        if (!EMAIL.matches(email)) throw ApiError(invalidStatus, "email:invalid", "이메일 형식이 올바르지 않습니다.")
        if (email.substringAfter('@').lowercase() in forbiddenDomains) throw ApiError(if (invalidStatus == 400) 409 else 403, "email:forbidden", "사용할 수 없는 이메일입니다.")
        if (withdrawals.any { it.email.equals(email, ignoreCase = true) }) throw ApiError(409, "email:restricted", "탈퇴한 계정의 이메일입니다.")
        if (member(email) != null) throw ApiError(409, "email:duplicate", "이미 가입된 이메일입니다.")
    }

    private fun accountJson(call: Call, member: Member) = buildJsonObject {
        put("linked_with", member.linkedWith)
        put("type", member.linkedWith)
        put("id", member.id)
        put("email", member.email)
        put("name", member.name)
        put("phoneNumber", member.phone)
        member.birth?.let { put("birthday", it + "000000") }
        put("gender", member.gender)
        put("profileImageUrl", member.image)
        put("grade", if (member.verified) 2 else 1)
    }

    private fun newCode() = ByteArray(8).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    /** The content of the multipart request's (only) file part. */
    private fun filePart(call: Call): ByteArray {
        val boundary = call.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, "file:required", "파일이 없습니다.")
        val data = call.bytes
        val text = String(data, Charsets.ISO_8859_1)
        val start = text.indexOf("\r\n\r\n", text.indexOf("--$boundary")).takeIf { it >= 0 }?.plus(4)
            ?: throw ApiError(400, "file:required", "파일이 없습니다.")
        val end = text.indexOf("\r\n--$boundary", start)
        return data.copyOfRange(start, end)
    }


    companion object {
        /**
         * The identity check's page (the app posts to it in a web view): the user's identity goes
         * back to the app through the buzznihybrid: scheme, as the identity provider's page does.
         */
        private val VERIFY_PAGE = """
            <!doctype html>
            <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>본인인증</title>
            <script>
            function done(fail) {
              var f = document.forms[0];
              var identity = {name: f.name.value, birth: f.birth.value, phone: f.phone.value, gender: f.gender.value,
                              ci: f.phone.value + '-' + f.birth.value};
              var data = btoa(unescape(encodeURIComponent(JSON.stringify(identity))));
              location.href = 'buzznihybrid://' + (fail ? 'verifyNiceFail:' : 'verifyNiceResult:') +
                encodeURIComponent(JSON.stringify({verify_encode_data: data}));
            }
            </script></head>
            <body><form onsubmit="done(false); return false;">
            <p>이름 <input name="name"></p><p>생년월일 <input name="birth" placeholder="19900101"></p>
            <p>휴대폰 번호 <input name="phone"></p>
            <p><select name="gender"><option value="male">남</option><option value="female">여</option></select></p>
            <button type="submit">인증하기</button> <button type="button" onclick="done(true)">취소</button>
            </form></body></html>
        """.trimIndent()

        private val EMAIL = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")

        /** What the app sends for a password (its PasswordCipher): Base64 of the SHA-256 of its UTF-8 bytes. */
        fun encode(password: String): String =
            Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(password.toByteArray()))
    }
}

private fun JsonElement?.text(): String? = (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull

private fun JsonElement?.flag(): Boolean? = (this as? JsonPrimitive)?.booleanOrNull
