/*
 * Route path constants for the benefit hub; MAIN is the empty path.
 */
package com.zenvitec.buzzbenefit.benefithub

object BuzzBenefitHubRoutePath {
    const val MAIN = ""
    const val LUCKY_BOX = "/lucky-box"
    const val HISTORY = "/history"
    const val MISSION_PACK = "/mission-pack"
}
