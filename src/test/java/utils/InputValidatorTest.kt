/*
 * Runs InputValidator's password and email checks under Robolectric, feeding fixed strings and
 * asserting each verdict.
 */
package utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The checks on what the user types into the account screens. */
@RunWith(RobolectricTestRunner::class)
class InputValidatorTest {

    @Test
    fun aPasswordNeedsEightCharactersWithLettersAndDigitsAndNoCharacterThreeTimesInARow() {
        assertEquals(PasswordCheckResult.PASS, InputValidator.checkPassword("moa2024x"))
        // Seven characters, one short of eight.
        assertEquals(PasswordCheckResult.LENGTH_CHARACTER, InputValidator.checkPassword("moa2024"))
        // Letters only, no digit.
        assertEquals(PasswordCheckResult.LENGTH_CHARACTER, InputValidator.checkPassword("moashopping"))
        // Digits only, no letter; this gets the same result as a password that is too short.
        assertEquals(PasswordCheckResult.LENGTH_CHARACTER, InputValidator.checkPassword("20242024"))
        // Length and mix pass, but the three zeros in a row give CONTINUOUS.
        assertEquals(PasswordCheckResult.CONTINUOUS, InputValidator.checkPassword("moa2000x"))
    }

    @Test
    fun anEmailNeedsAnAddressWithADomain() {
        assertTrue(InputValidator.isEmail("me@shop.kr"))
        assertFalse(InputValidator.isEmail("me@shop"))
        assertFalse(InputValidator.isEmail("me.shop.kr"))
        // Whitespace alone counts as not filled.
        assertFalse(InputValidator.isFilled("  "))
    }
}
