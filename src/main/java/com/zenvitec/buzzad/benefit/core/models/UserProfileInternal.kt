/*
 * Holds a user profile that Gson maps by its serialized names and that Android components pass
 * around as a Parcelable. The Builder either copies an existing profile or starts empty, and lets
 * callers set fields one at a time. Absent numbers are filled with 0. writeToParcel and Creator
 * must keep the same field order, because Parcel values are read back by position.
 */
package com.zenvitec.buzzad.benefit.core.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserProfileInternal(
        @SerializedName("user_id") val userId: String?,
        @SerializedName("gender") val gender: String?,
        @SerializedName("region") val region: String?,
        @SerializedName("ad_id") val adId: String?,
        @SerializedName("session_key") val sessionKey: String?,
        @SerializedName("birth_year") val birthYear: Int,
        @SerializedName("user_device_id") val userDeviceId: Long
): Parcelable {

    /**
     * Compares only user id, gender, region and birth year. Ad id, session key and device id may
     * differ and the result is still true, unlike equals, which compares all seven fields.
     */
    fun isSameUser(other: UserProfileInternal): Boolean {
        return this.userId == other.userId &&
                this.gender == other.gender &&
                this.region == other.region &&
                this.birthYear == other.birthYear
    }
    
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes five strings, then the Int and then the Long, in constructor order. Changing this
     * order without changing createFromParcel in the same way would shift every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userId)
        out.writeString(gender)
        out.writeString(region)
        out.writeString(adId)
        out.writeString(sessionKey)
        out.writeInt(birthYear)
        out.writeLong(userDeviceId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfileInternal> = Creator()
    }

    class Creator : Parcelable.Creator<UserProfileInternal> {
        override fun createFromParcel(parcel: Parcel): UserProfileInternal {
            // Reads the values back in the same order writeToParcel wrote them: userId, gender,
            // region, adId, sessionKey, birthYear, userDeviceId.
            return UserProfileInternal(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<UserProfileInternal?> = arrayOfNulls(size)
    }

    enum class Gender {
        MALE,
        FEMALE
    }

    /**
     * Starting from a profile copies all seven fields, so each setter changes only its own field.
     * With null, the strings start as null and the numbers as 0.
     */
    class Builder(userProfile: UserProfileInternal? = null) {
        private var userId: String? = userProfile?.userId
        private var gender: String? = userProfile?.gender
        private var region: String? = userProfile?.region
        private var adId: String? = userProfile?.adId
        private var sessionKey: String? = userProfile?.sessionKey
        private var birthYear: Int = userProfile?.birthYear ?: 0
        private var userDeviceId: Long = userProfile?.userDeviceId ?: 0


        fun userId(userId: String?): Builder {
            this.userId = userId
            return this
        }

        fun adId(adId: String?): Builder {
            this.adId = adId
            return this
        }

        fun gender(gender: Gender?): Builder {
            // Gender is stored as a one-letter code, for example Gender.FEMALE becomes "F", and
            // null clears it.
            this.gender = when (gender) {
                Gender.MALE -> "M"
                Gender.FEMALE -> "F"
                null -> null
            }
            return this
        }

        fun birthYear(birthYear: Int?): Builder {
            // Null is stored as 0, so birthYear(null) on a copied profile with 1990 resets it to 0
            // rather than keeping 1990.
            this.birthYear = birthYear ?: 0
            return this
        }

        fun region(region: String?): Builder {
            this.region = region
            return this
        }

        fun sessionKey(sessionKey: String?): Builder {
            this.sessionKey = sessionKey
            return this
        }

        fun userDeviceId(userDeviceId: Long?): Builder {
            // As with birthYear, null becomes 0.
            this.userDeviceId = userDeviceId ?: 0
            return this
        }

        /**
         * Named arguments keep this independent of the constructor's parameter order, and each
         * call makes a new instance from the current values.
         */
        fun build(): UserProfileInternal {
            return UserProfileInternal(
                    userId = this.userId,
                    gender = this.gender,
                    birthYear = this.birthYear,
                    region = this.region,
                    adId = this.adId,
                    sessionKey = this.sessionKey,
                    userDeviceId = this.userDeviceId
            )
        }
    }
}
