package timeline

/** The days of the schedule the date bar offers, as days from today: two days back to two ahead. */
fun timelineDayIndices(): List<Int> = (-2..2).toList()
