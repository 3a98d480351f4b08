/*
 * Turns a deeplink Uri into a DeeplinkType that says which benefit hub screen to open. A link must
 * first match the expected scheme, the host and a path under /benefithub; anything else, including
 * null, yields Unknown. The path is then matched by prefix in a fixed order, and only the feed
 * path reads query parameters.
 */
package com.zenvitec.buzzbenefit.benefithub.internal

import android.net.Uri
import com.zenvitec.buzzad.benefit.util.ZenvitecSdkDeeplink
import com.zenvitec.lib.BuzzLog

object BuzzBenefitHubDeeplinkParser {
    private const val TAG = "BuzzBenefitHubDeeplinkParser"

    sealed class DeeplinkType {
        object OpenFeed : DeeplinkType()

        data class OpenWebBenefitHub(val page: String, val section: String?, val tab: String?) : DeeplinkType()

        @Deprecated("This was used in v5")
        data class OpenFilter(val filterName: String) : DeeplinkType()

        object OpenLuckyBox : DeeplinkType()

        object OpenMissionPack : DeeplinkType()

        object Unknown : DeeplinkType()
    }

    fun parseDeeplink(deeplink: Uri?): DeeplinkType {
        if (deeplink == null) {
            BuzzLog.d(TAG, "Deeplink is null")
            return DeeplinkType.Unknown
        }

        val scheme = deeplink.scheme
        val host = deeplink.host
        val path = deeplink.path
        if (scheme != "buzzvilsdk" ||
            host != ZenvitecSdkDeeplink.host ||
            path == null ||
            !path.startsWith("/benefithub")
        ) {
            BuzzLog.e(TAG, "Invalid deeplink: $deeplink")
            return DeeplinkType.Unknown
        }

        // Branches are tried from top to bottom. For example, /benefithub/lucky_box/x hits the
        // lucky_box prefix, while /benefithub/other matches none and falls through to Unknown.
        return when {
            path.startsWith("/benefithub/feed") -> {
                val query = deeplink.query
                val queryMap =
                    query?.split("&")?.associate {
                        it.substringBefore("=") to it.substringAfter("=")
                    } ?: emptyMap()

                BuzzLog.d(TAG, "/benefithub/feed -> queryMap.size: ${queryMap.size}")
                queryMap.entries.forEachIndexed { index, entry ->
                    BuzzLog.d(TAG, "\t$index: ${entry.key}=${entry.value}")
                }

                val page = queryMap["page"]
                val section = queryMap["section"]
                val tab = queryMap["tab"]
                val filterName = queryMap["filter_name"]
                // page takes precedence over filter_name, so a link carrying both yields
                // OpenWebBenefitHub.
                when {
                    page != null -> DeeplinkType.OpenWebBenefitHub(page, section, tab)
                    filterName != null -> DeeplinkType.OpenFilter(filterName)
                    else -> {
                        BuzzLog.e(TAG, "Unknown query keys")
                        DeeplinkType.Unknown
                    }
                }
            }

            // The daily_reward and lucky_box paths both open the lucky box.
            path.startsWith("/benefithub/daily_reward") -> {
                DeeplinkType.OpenLuckyBox
            }

            path.startsWith("/benefithub/lucky_box") -> {
                DeeplinkType.OpenLuckyBox
            }

            path.startsWith("/benefithub/mission_pack") -> {
                DeeplinkType.OpenMissionPack
            }

            // This is an exact match, so only a bare /benefithub opens the feed; a longer path
            // that matches no other branch does not.
            path == "/benefithub" -> {
                DeeplinkType.OpenFeed
            }

            else -> {
                BuzzLog.e(TAG, "Unknown path: $path")
                DeeplinkType.Unknown
            }
        }
    }
}
