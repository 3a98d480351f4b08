/*
 * Checks how UserAuth and TokenResponse decode through JsonConverter. An expiry can be given
 * either as a number or as a yyyyMMddHHmmss string, a decoded UserAuth survives being encoded and
 * decoded again, and keys that are absent give defaults instead of failing.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce

import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserToken
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenResponse
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserAuthJsonTest {

    @Test
    fun savedAuthReadsBothExpiryFormsAndSurvivesARoundTrip() {
        val auth = JsonConverter.decode(UserAuth.serializer(), """
            {"auth_level": 2, "status": "커머스회원", "user_token": "u-1", "access_token": "at",
             "access_token_exp": 1700000000, "refresh_token": "rt", "refresh_token_exp": "20240131120000"}
        """)

        assertEquals(UserToken("u-1"), auth.userToken)
        // The numeric expiry is read as seconds: 1700000000 s becomes 1700000000000 ms.
        assertEquals(1_700_000_000_000L, auth.accessTokenExp.toMillis())
        assertEquals(BirthDay(2024, 1, 31, 12, 0, 0), auth.refreshTokenExp)
        val saved = JsonConverter.json.encodeToString(UserAuth.serializer(), auth)
        // The comparison covers the whole UserAuth value, so every field must encode to a form the
        // decoder reads back as an equal value.
        assertEquals(auth, JsonConverter.decode(UserAuth.serializer(), saved))
    }

    @Test
    fun missingKeysFallBackToEmptyTokensAndEpochExpiry() {
        val auth = JsonConverter.decode(UserAuth.serializer(), "{}")

        assertEquals(UserToken.Empty, auth.userToken)
        assertEquals(BirthDay.of(0L), auth.accessTokenExp)
        // In TokenResponse an explicit null expiry stays null. It does not fall back to the epoch
        // default that a missing key gets in UserAuth.
        assertNull(JsonConverter.decode(TokenResponse.serializer(), """{"access_token_exp": null}""").accessTokenExpireDate)
    }
}
