/*
 * ClaimRequestActivity handles every step only through these three calls, so each step keeps its
 * own views and state.
 */
package claim

/**
 * One step of a claim request (the products; the reason and how the item goes back; the refund or
 * the fee). ClaimRequestActivity shows one step at a time.
 */
interface StepView {
    /** The step is about to show: it takes up what the steps before it decided. */
    fun onEnter()

    /** The step was left. */
    fun onExit()

    fun setVisibility(visibility: Int)
}
