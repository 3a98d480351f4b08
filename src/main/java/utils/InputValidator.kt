/*
 * The account screens' input checks. checkPassword reports the first failing rule as a
 * PasswordCheckResult, and it tests the length-and-character rule before the repeat rule.
 */
package utils

import android.util.Patterns

/** What [InputValidator.checkPassword] finds wrong with a password, or PASS. */
enum class PasswordCheckResult {
    PASS,
    /** Shorter than 8 characters, or without both a letter and a digit. */
    LENGTH_CHARACTER,
    /** The same character three times in a row. */
    CONTINUOUS
}

/** The checks the account screens make on what the user typed, before anything goes to the server. */
object InputValidator {

    @JvmStatic
    fun isFilled(input: String): Boolean = input.isNotBlank()

    @JvmStatic
    fun isEmail(input: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(input.trim()).matches()

    /** The rule for a new password: 8 or more characters with letters and digits, no character three times in a row. */
    @JvmStatic
    fun checkPassword(password: String): PasswordCheckResult = when {
        // isLetter accepts letters of any script, not only Latin ones.
        password.length < 8 || password.none { it.isLetter() } || password.none { it.isDigit() } -> PasswordCheckResult.LENGTH_CHARACTER
        // windowed(3) slides over every run of three neighbouring characters. "abccc12x" holds the
        // window "ccc" and fails, while "aab12ab3" passes.
        password.windowed(3).any { it[0] == it[1] && it[1] == it[2] } -> PasswordCheckResult.CONTINUOUS
        else -> PasswordCheckResult.PASS
    }
}
