/*
 * Turns a message string from the web page into a WebAction. The string is unquoted and unescaped,
 * then read as a JSON object. Its "name" field picks the action, "requestId" goes into every
 * recognised action, and some actions also read "data". Failed lookups yield "" or false, so a
 * message that cannot be read ends as WebAction.Unknown.
 */
package com.zenvitec.buzzad.benefit.feed.web

import com.zenvitec.buzzad.benefit.feed.interstitial.InterstitialAdDto
import com.zenvitec.buzzad.benefit.feed.model.WebAction
import com.zenvitec.lib.BuzzLog

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import org.json.JSONObject

/**
 * Decodes the JSON action payload sent from the web page into a typed [WebAction].
 *
 * Before parsing, two encoding layers are undone:
 *  1. Outer quotes – a payload wrapped as `"{...}"` is reduced to `{...}`.
 *  2. Escape sequences – sequences such as `\"`, `\\`, `\n`, … are unescaped.
 *
 * Malformed or missing fields fall back to empty values instead of throwing.
 */
internal object ActionPayloadParser {
    /**
     * ignoreUnknownKeys lets each interstitial ad object carry fields that InterstitialAdDto does
     * not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Outer quotes are removed only when the whole message starts with "{ and ends with }".
     * Because . does not match line breaks, a message with raw newlines keeps its quotes. The
     * escape pass then scans left to right in one go, so "{\"name\":\"closeTab\"}" becomes
     * {"name":"closeTab"}. The text \\n becomes a backslash followed by n, not a newline, because
     * the \\ pair is consumed first.
     */
    fun parse(message: String): WebAction {
        // 1. 맨 첫 번째, 마지막 따옴표 제거
        val unquoted = message.replace(Regex("^\"\\{(.*)\\}\"$"), "{$1}")
        // 2. 이스케이프 처리
        val unescaped =
            unquoted.replace(Regex("\\\\[\"\\\\nt/r]")) { escape ->
                when (escape.value) {
                    "\\\"" -> "\""
                    "\\n" -> "\n"
                    "\\r" -> "\r"
                    "\\t" -> "\t"
                    "\\/" -> "/"
                    "\\\\" -> """\"""
                    else -> escape.value
                }
            }
        // A string that is not a JSON object gives an empty object, so the name lookup below fails
        // and the result is WebAction.Unknown.
        val obj =
            try {
                JSONObject(unescaped)
            } catch (_: Exception) {
                JSONObject()
            }

        // getString throws when the key is missing, so a missing name or requestId becomes "".
        val action = try {
            obj.getString("name") ?: ""
        } catch (_: Exception) {
            ""
        }

        val requestId = try {
            obj.getString("requestId") ?: ""
        } catch (_: Exception) {
            ""
        }

        // Names must match exactly, including case; any other name, including "", gives Unknown.
        return when (action) {
            "requestAdIdPermission" -> WebAction.RequestAdIdPermission(requestId)

            "openAdIdPermissionSetting" -> WebAction.OpenAdIdPermissionSetting(requestId)

            "toggleBuzzBanner" -> {
                // A missing or non-boolean "data" turns the banner off (false).
                val enabled = try {
                    obj.getBoolean("data")
                } catch (_: Exception) {
                    false
                }
                WebAction.ToggleBuzzBanner(requestId, enabled)
            }

            "openPop" -> WebAction.OpenPop(requestId)

            "openNewTab" -> {
                // A missing "data" yields an empty url, which is still passed on in the action.
                val url = try {
                    obj.getString("data") ?: ""
                } catch (_: Exception) {
                    ""
                }
                WebAction.OpenNewTab(requestId, url)
            }

            "closeTab" -> WebAction.CloseTab(requestId)

            "openExternalBrowser" -> {
                val url = try {
                    obj.getString("data") ?: ""
                } catch (_: Exception) {
                    ""
                }
                WebAction.OpenExternalBrowser(requestId, url)
            }

            "share" -> {
                val url = try {
                    obj.getString("data") ?: ""
                } catch (_: Exception) {
                    ""
                }
                WebAction.Share(requestId, url)
            }

            "openAvatyeInterstitialAd" -> {
                val data = obj.getJSONObject("data")
                val interstitialAdDtos = mutableListOf<InterstitialAdDto>()
                val list = data.getJSONArray("interstitial_ads")
                // Each entry is decoded on its own, so one bad entry is logged and skipped while
                // the others are kept.
                for (i in 0 until list.length()) {
                    try {
                        val adObj = list.getJSONObject(i)
                        val dto =
                            json.decodeFromString<InterstitialAdDto>(adObj.toString())
                        interstitialAdDtos.add(dto)
                    } catch (e: Exception) {
                        BuzzLog.d("ActionPayloadParser", "Failed to parse interstitial ad dto: $e")
                    }
                }
                // Entries with order 0 or below are dropped and the rest are sorted ascending. For
                // example, orders 2, 0, 1 give the placement ids for 1 and then 2. sortedBy is
                // stable, so equal orders keep their array order.
                val orderedAdDtos =
                    interstitialAdDtos.filter { it.order > 0 }
                        .sortedBy { it.order }
                        .map { it.placementId }
                WebAction.OpenAvatyeInterstitialAd(requestId, orderedAdDtos)
            }

            else -> WebAction.Unknown
        }
    }
}
