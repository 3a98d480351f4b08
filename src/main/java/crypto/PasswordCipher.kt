package crypto

import java.security.MessageDigest
import java.util.Base64

/**
 * How a password travels to the server: never as typed, but as the Base64 of its SHA-256 digest.
 * The server keeps and compares that form only; it cannot be turned back into the password.
 */
object PasswordCipher {
    @JvmStatic
    fun encrypt(password: String): String =
        Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(password.toByteArray()))
}

fun encrypt(password: String): String = PasswordCipher.encrypt(password)
