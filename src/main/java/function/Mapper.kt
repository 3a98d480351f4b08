/*
 * A single-method interface, so a lambda can stand for it.
 */
package function

/** Turns one [A] into a [B] (for [collection.ListUtils.map]). */
fun interface Mapper<A, B> {
    fun map(from: A): B
}
