/*
 * Aliases only: refund code uses the claim row and adapter types unchanged.
 */
package refund

/** The refund account rows of a claim request are claim information rows, listed the same way. */
typealias RefundInfoItem = claiminfo.ClaimInfoItem
typealias RefundInfoAdapter = claiminfo.ClaimInfoAdapter
