/*
 * Models the actions a web page can request, each subclass pairing a fixed action name with the
 * requestId of its request and any payload, such as a URL. The sealed hierarchy lets a `when` over
 * WebAction be exhaustive.
 */
package com.zenvitec.buzzad.benefit.feed.model

/**
 * requestId is open so each data subclass redeclares it in its own constructor, which puts it into
 * that subclass's equals, copy and toString.
 */
sealed class WebAction(val name: String, open val requestId: String) {
    data class OpenNewTab(override val requestId: String, val url: String) : WebAction(name = "openNewTab", requestId)
    data class CloseTab(override val requestId: String) : WebAction("closeTab", requestId)
    data class OpenExternalBrowser(override val requestId: String, val url: String) : WebAction("openExternalBrowser", requestId)
    data class Share(override val requestId: String, val url: String) : WebAction("share", requestId)
    data class OpenPop(override val requestId: String) : WebAction("openPop", requestId)
    data class OpenAvatyeInterstitialAd(override val requestId: String, val orderedPlacementIdList: List<String>) :
        WebAction("openAvatyeInterstitialAd", requestId)

    data class ToggleBuzzBanner(override val requestId: String, val showBuzzBanner: Boolean) :
        WebAction("toggleBuzzBanner", requestId)

    data class RequestAdIdPermission(override val requestId: String) : WebAction("requestAdIdPermission", requestId)
    data class OpenAdIdPermissionSetting(override val requestId: String) : WebAction("openAdIdPermissionSetting", requestId)

    /**
     * A singleton with no payload and an empty requestId.
     */
    object Unknown : WebAction("unknown", "")
}
