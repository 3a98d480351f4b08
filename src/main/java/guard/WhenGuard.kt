/*
 * Returns Unit and does nothing, so a when can name its unhandled branch.
 */
package guard

/** The branch of a `when` over events for the ones it does not handle: nothing happens. */
object WhenGuard {
    @JvmStatic
    fun unmatched() = Unit
}
