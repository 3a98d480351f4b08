/*
 * Turns a password into the form sent to the server; decrypt always throws
 * GeneralSecurityException, so its callers must handle that.
 */
package crypto

import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.util.Base64

/**
 * How a password travels to the server: never as typed, but as the Base64 of its SHA-256 digest.
 * The server keeps and compares that form only; it cannot be turned back into the password.
 */
object PasswordCipher {
    /**
     * toByteArray encodes as UTF-8, and the 32-byte SHA-256 digest always Base64-encodes to 44
     * characters ending in one "=" (eleven groups of three bytes, the last holding two). The same
     * password always yields the same text.
     */
    @JvmStatic
    fun encrypt(password: String): String =
        Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(password.toByteArray()))

    /** The key of the strings the app keeps hidden: this build does not hold it. */
    @JvmStatic
    fun key(): String = ""

    /** Hidden strings stay hidden: this build has no decoder, so every call fails. */
    @JvmStatic
    fun decrypt(key: String, encrypted: String): String =
        throw GeneralSecurityException("no decoder for hidden strings in this build")
}

/**
 * Top-level form of PasswordCipher.encrypt for Kotlin callers.
 */
fun encrypt(password: String): String = PasswordCipher.encrypt(password)
