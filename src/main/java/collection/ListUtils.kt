/*
 * Maps a list through a Mapper; @JvmStatic lets Java call it directly.
 */
package collection

import function.Mapper

object ListUtils {

    /** A new list of [mapper] applied to each element of [list], in order. */
    @JvmStatic
    fun <A, B> map(list: List<A>, mapper: Mapper<A, B>): List<B> = list.map(mapper::map)
}
