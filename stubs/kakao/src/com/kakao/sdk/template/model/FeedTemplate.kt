// Stand-in for the Kakao SDK (com.kakao.sdk:v2-template is not served by Maven Central): the feed
// message template the app shares a product with.
package com.kakao.sdk.template.model

data class Link(val webUrl: String? = null, val mobileWebUrl: String? = null)

data class Content(val title: String, val imageUrl: String, val link: Link, val description: String? = null)

/**
 * toJson never writes description, which the SDK's serializer includes.
 */
data class FeedTemplate(val content: Content) {
    /** The template as the KakaoTalk sharing link carries it. */
    fun toJson(): String =
        """{"object_type":"feed","content":{"title":${quote(content.title)},"image_url":${quote(content.imageUrl)},""" +
            """"link":{"web_url":${quote(content.link.webUrl)},"mobile_web_url":${quote(content.link.mobileWebUrl)}}}}"""

    private fun quote(s: String?) = if (s == null) "null" else "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
}
