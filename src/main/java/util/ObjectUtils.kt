/*
 * Gives Java callers Kotlin's ==, which checks nulls before calling equals.
 */
package util

object ObjectUtils {

    /** Null-safe equality: two nulls are equal, a null never equals a value. */
    @JvmStatic
    fun equal(a: Any?, b: Any?): Boolean = a == b
}
