package com.zenvitec.buzzad.benefit.feed.web

/**
 * The result of processing an action from the WebView.
 */
internal sealed class ActionResult {
    /**
     * Represents a successful action result.
     * @property data Data carried by the result, if any.
     */
    data class Success(val data: Any?) : ActionResult()

    /**
     * Represents a failed action result.
     * @property error The error message, if any.
     */
    data class Failure(val error: String?) : ActionResult()

    companion object {
        /**
         * Key for the flag saying whether an interstitial ad was completed.
         */
        const val KEY_IS_INTERSTITIAL_AD_COMPLETED = "isCompleted"
    }
}
