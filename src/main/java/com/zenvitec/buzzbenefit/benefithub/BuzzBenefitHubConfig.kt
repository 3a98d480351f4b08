/*
 * Holds the route path, query parameters and back-button flag for a benefit hub screen, built
 * through the nested Builder and passed between components as a Parcelable. Each Builder setter
 * returns the same Builder so calls chain. build uses whatever was set, or else an empty path, an
 * empty map and a visible back button. writeToParcel and the Parcel constructor must stay in step:
 * both handle the route path, the map size, the key-value pairs and then the flag, in that order.
 */
package com.zenvitec.buzzbenefit.benefithub

import android.os.Parcel
import android.os.Parcelable

class BuzzBenefitHubConfig private constructor(
    val routePath: String,
    val queryParams: Map<String, String>,
    val isBackButtonHidden: Boolean,
) : Parcelable {
    class Builder {
        private var routePath: String = ""
        private var queryParams: Map<String, String> = emptyMap()
        private var isBackButtonHidden: Boolean = false

        fun routePath(routePath: String): Builder {
            this.routePath = routePath
            return this
        }

        fun queryParams(queryParams: Map<String, String>): Builder {
            this.queryParams = queryParams
            return this
        }

        fun isBackButtonHidden(isBackButtonHidden: Boolean): Builder {
            this.isBackButtonHidden = isBackButtonHidden
            return this
        }

        fun build(): BuzzBenefitHubConfig = BuzzBenefitHubConfig(routePath, queryParams, isBackButtonHidden)
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A null string comes back as
     * an empty one, and the LinkedHashMap keeps the pairs in the order they were written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt().let { size ->
            val map = LinkedHashMap<String, String>(size)
            repeat(size) {
                val key = parcel.readString() ?: ""
                val value = parcel.readString() ?: ""
                map[key] = value
            }
            map
        },
        parcel.readInt() != 0,
    )

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(routePath)
        parcel.writeInt(queryParams.size)
        queryParams.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
        // The boolean is stored as an int, and the constructor reads any nonzero value back as
        // true.
        parcel.writeInt(if (isBackButtonHidden) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BuzzBenefitHubConfig> {
        override fun createFromParcel(parcel: Parcel): BuzzBenefitHubConfig = BuzzBenefitHubConfig(parcel)

        override fun newArray(size: Int): Array<BuzzBenefitHubConfig?> = arrayOfNulls(size)
    }
}
