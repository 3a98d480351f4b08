package collection

import function.Mapper

object ListUtils {
    /** A new list of each element of [list] passed through [mapper], in order. */
    @JvmStatic
    fun <F, T> map(list: List<F>, mapper: Mapper<F, T>): List<T> = list.map(mapper::map)
}
