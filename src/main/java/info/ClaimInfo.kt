package info

/** The rows ClaimDetailRepository builds for the claim detail are claim information rows. */
typealias ClaimInfo = claiminfo.ClaimInfoItem
