/*
 * Builds the address of the first page of the web benefit hub. It joins the server base url, the
 * app id and a route path chosen from the entry deeplink. It then adds query parameters for
 * first-page flag, encoded user profile, pop state, back-button visibility and any extra
 * parameters from the config. The profile is built from the SDK's user profile and device context,
 * with empty values left out.
 */
package com.zenvitec.buzzad.benefit.feed.web

import android.content.Context
import android.util.Base64

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.DeviceContext
import com.zenvitec.buzzad.benefit.feed.optinpop.PopState
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubConfig
import com.zenvitec.buzzbenefit.benefithub.internal.BuzzBenefitHubDeeplinkParser
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.endpoint.ServerDomain
import com.zenvitec.lib.endpoint.ServerUrlSettings

import java.net.URLEncoder

import org.json.JSONObject

internal object PointHubUrlCreator {
    fun createFirstPageUrl(
        context: Context,
        benefitHubConfig: BuzzBenefitHubConfig,
        entryPoint: EntryPoint,
        popState: PopState,
    ): String {
        val baseUrl = ServerUrlSettings.get(ServerDomain.POINTHUB_API, "").url
        val appId = BuzzAdBenefitBase.getInstance().core.appId

        val routePath = resolveRoutePath(benefitHubConfig, entryPoint)

        val pQuery = buildEncodedUserProfile(context)

        // For example, base url B, app id A and a lucky-box deeplink give
        // B/A/lucky-box?isFirstPage=true&p=…&popState=…&isBackButtonHidden=false, followed by the
        // config parameters.
        val url =
            buildString {
                append(baseUrl)
                append("/")
                append(appId)
                append(routePath)
                append("?isFirstPage=true")
                append("&p=")
                append(pQuery)
                append("&popState=")
                append(popState.serializedName)
                append("&isBackButtonHidden=")
                append(benefitHubConfig.isBackButtonHidden)

                // Keys and values are appended as they are, so any needed URL encoding must
                // already be applied.
                benefitHubConfig.queryParams.forEach { (key, value) ->
                    append("&")
                    append(key)
                    append("=")
                    append(value)
                }
            }

        BuzzLog.d(
            "PointHubUrlCreator",
            "createFirstPageUrl\n\tbenefitHubConfig: $benefitHubConfig\n\tentryPoint: $entryPoint" +
                "\n\tpopState: $popState\n\tbaseUrl: $baseUrl\n\tappId: $appId\n\troutePath: $routePath" +
                "\n\tpQuery: $pQuery\n-> $url",
        )

        return url
    }

    /**
     * Feed and filter deeplinks use the root path (""). A web benefit hub page "events" gives
     * "/events". Only an Unknown deeplink falls back to the config's routePath.
     */
    private fun resolveRoutePath(benefitHubConfig: BuzzBenefitHubConfig, entryPoint: EntryPoint): String {
        return when (val type = BuzzBenefitHubDeeplinkParser.parseDeeplink(entryPoint.deeplink)) {
            BuzzBenefitHubDeeplinkParser.DeeplinkType.OpenFeed,
            is BuzzBenefitHubDeeplinkParser.DeeplinkType.OpenFilter,
            -> ""
            BuzzBenefitHubDeeplinkParser.DeeplinkType.OpenLuckyBox -> "/lucky-box"
            BuzzBenefitHubDeeplinkParser.DeeplinkType.OpenMissionPack -> "/mission-pack"
            is BuzzBenefitHubDeeplinkParser.DeeplinkType.OpenWebBenefitHub -> {
                "/${type.page}"
            }
            BuzzBenefitHubDeeplinkParser.DeeplinkType.Unknown -> benefitHubConfig.routePath
        }
    }

    /**
     * The profile is encoded in three steps: JSON, then URL encoding in UTF-8, then Base64. For
     * example, {"puid":"u1"} becomes %7B%22puid%22%3A%22u1%22%7D before Base64.
     */
    private fun buildEncodedUserProfile(context: Context): String {
        val userProfile = BuzzAdBenefitBase.getInstance().core.userProfile
        val deviceContext = DeviceContext.build(context)

        val encodedP =
            URLEncoder.encode(
                buildUserProfileJson(
                    puid = userProfile.userId,
                    ifa = userProfile.adId,
                    yearOfBirth = userProfile.birthYear,
                    sex = userProfile.gender,
                    carrier = deviceContext.carrier,
                    deviceName = deviceContext.deviceName,
                    region = userProfile.region,
                ),
                Charsets.UTF_8.name(),
            )
        return encodedP.encodeBase64()
    }

    private fun buildUserProfileJson(
        puid: String?,
        ifa: String?,
        yearOfBirth: Int?,
        sex: String?,
        carrier: String?,
        deviceName: String?,
        region: String?,
    ): String {
        val json = JSONObject()

        // Each key is written only when its value is present. For strings, null, "" and "0" count
        // as absent; for the year, null and 0 count as absent. So a birth year of 0 leaves out
        // year_of_birth.
        if (puid.isNonEmpty()) json.put("puid", puid)
        if (ifa.isNonEmpty()) json.put("ifa", ifa)
        if (yearOfBirth.isNonZero()) json.put("year_of_birth", yearOfBirth)
        if (sex.isNonEmpty()) json.put("sex", sex)
        if (carrier.isNonEmpty()) json.put("carrier", carrier)
        if (deviceName.isNonEmpty()) json.put("device_name", deviceName)
        if (region.isNonEmpty()) json.put("region", region)

        return json.toString()
    }

    private fun String?.isNonEmpty(): Boolean {
        return !isNullOrEmpty() && this != "0"
    }

    private fun Int?.isNonZero(): Boolean {
        return this != null && this != 0
    }

    /**
     * Base64.DEFAULT uses the standard alphabet with padding and inserts line breaks.
     */
    private fun String.encodeBase64(): String {
        return Base64.encodeToString(this.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
    }
}
