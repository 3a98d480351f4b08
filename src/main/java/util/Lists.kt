package util

/** The items as a JSON-style list, e.g. [1,2,3]. */
fun List<*>.toSqrBrackets(): String = joinToString(",", "[", "]")
