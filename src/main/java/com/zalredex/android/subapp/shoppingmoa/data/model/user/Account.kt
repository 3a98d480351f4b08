/*
 * Models a user account profile as a sealed, serializable base type. The concrete subtype is
 * chosen from a discriminator string in incoming JSON. The companion has two parsers: oldParse
 * reads "type" and parse reads "linked_with", and both return null for an unrecognised value. The
 * public name depends on UserRepository's current auth level, so it changes with shared sign-in
 * state. Equality compares all eleven properties, with birthdays compared in normalized form.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserGrade
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.AccountType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import java.net.URL

@Serializable
sealed class Account(
        val type : AccountType? = null,
        @Serializable(with = URLSerializer::class) val profileImageUrl: URL? = null,
        @SerialName("name") private val privateName: String? = null,
        val grade: Int = 0,
        val phoneNumber: String? = null,
        val birthday: BirthDay? = null,
        val gender: Gender? = null,
        val id: OldAccountId = OldAccountId.Empty,
        val nickname: String = "",
        val region: String? = null,
        val job: String? = null,
) {

    /**
     * Serializes the account inside AccountWrapper and takes back its "account" member; the !!
     * throws if that member is absent.
     */
    internal val asJson: JsonObject get() = JsonConverter.toJsonElement(AccountWrapper.serializer(), AccountWrapper(this)).jsonObject["account"]!!.jsonObject

    // The name is hidden while the user is not signed in
    val name: String?
        get() = when (UserRepository.userAuth.authLevel) {
            UserGrade.UNSIGNED -> null
            else -> privateName
        }

    /**
     * Unlike name, this returns the stored value whatever the auth level.
     */
    val nameFromServer: String?
        get() = privateName

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Account) return false

        if (type != other.type) return false
        if (profileImageUrl != other.profileImageUrl) return false
        if (privateName != other.privateName) return false
        if (grade != other.grade) return false
        if (phoneNumber != other.phoneNumber) return false
        // Birthdays that differ but normalize to the same value count as equal here.
        if (birthday?.normalized() != other?.birthday?.normalized()) return false
        if (gender != other.gender) return false
        if (id != other.id) return false
        if (nickname != other.nickname) return false
        if (region != other.region) return false
        if (job != other.job) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from id and folds in each remaining property with multiplier 31, using 0 for
        // null.
        var result = id.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (profileImageUrl?.hashCode() ?: 0)
        result = 31 * result + (privateName?.hashCode() ?: 0)
        result = 31 * result + grade
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + (birthday?.hashCode() ?: 0)
        result = 31 * result + (gender?.hashCode() ?: 0)
        result = 31 * result + nickname.hashCode()
        result = 31 * result + (region?.hashCode() ?: 0)
        result = 31 * result + (job?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Prints the stored name directly, not the auth-gated one.
        return "Account(id=$id, type=$type, profileImageUrl=$profileImageUrl, name='$privateName', grade=$grade, phoneNumber='$phoneNumber', birthday=$birthday, gender=$gender, nickname='$nickname', region='$region', job='$job')"
    }

    companion object {

        @JvmStatic
        internal fun oldParse(json: JsonObject) = when(JsonConverter.getString(json["type"]!!)) {
            "hsmoa" -> JsonConverter.decode(HsmoaOldAccount.serializer(), json)
            "kakao" -> JsonConverter.decode(KakaoOldAccount.serializer(), json)
            else    -> null
        }

		@JvmStatic
		internal fun parse(json: JsonObject) = when(JsonConverter.getString(json["linked_with"]!!)) {
			"hsmoa" -> JsonConverter.decode(HsmoaAccount.serializer(), json)
			"kakao" -> JsonConverter.decode(KakaoAccount.serializer(), json)
			else    -> null
		}

    }
}

/**
 * A null receiver gives false. A non-null account is invalid only when at least one flag is true
 * and it is an HsmoaAccount or KakaoAccount with a null or empty email. For example, a
 * KakaoAccount with email "" and default arguments returns true.
 */
fun Account?.isInvalid(checkAccountNotNull: Boolean = false, checkEmailForHsmoa: Boolean = true): Boolean {
    return this != null && (checkAccountNotNull || checkEmailForHsmoa) && (this is HsmoaAccount && email.isNullOrEmpty() ||
                                    this is KakaoAccount && email.isNullOrEmpty())
}
