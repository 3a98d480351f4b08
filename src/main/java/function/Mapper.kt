package function

/** Turns a value of one type into a value of another (for [collection.ListUtils.map]). */
fun interface Mapper<F, T> {
    fun map(from: F): T
}
