/*
 * Holds the login data that ZenvitecSdk.login forwards; only userId is required, and
 * Gender.UNKNOWN sends no gender.
 */
package com.zenvitec.sdk

data class ZenvitecSdkUser (
    val userId: String,
    val gender: Gender = Gender.UNKNOWN,
    val birthYear: Int? = null,
    val setOptInMarketing: Boolean? = null,
    val properties: List<Pair<String, String>>? = null,
) {
    enum class Gender {
        MALE,
        FEMALE,
        UNKNOWN
    }
}
