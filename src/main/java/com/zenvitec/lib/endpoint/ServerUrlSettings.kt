package com.zenvitec.lib.endpoint

/**
 * An object that stores and manages server URLs and their corresponding [ServerDomain] values.
 */
object ServerUrlSettings {

    /**
     * Several domains share one base URL, but each entry is stored separately, so calling set for
     * one domain leaves the others unchanged.
     */
    private val serverUrls = mutableMapOf(
        ServerDomain.BASE to ServerUrl(url = "https://api.sdk.example/benefit"),
        ServerDomain.INQUIRY to ServerUrl(url = "https://api.sdk.example/benefit/offerwall/inquiry"),
        ServerDomain.AUTH to ServerUrl(url = "https://api.sdk.example/benefit"),
        ServerDomain.LOTTERY to ServerUrl(url = "https://api.sdk.example/benefit"),
        ServerDomain.BOOSTER_API to ServerUrl(url = "https://api.sdk.example/booster"),
        ServerDomain.POINTHUB_API to ServerUrl(url = "https://pointhub.sdk.example/benefit"),
        ServerDomain.BUZZSCREEN_BASE to ServerUrl(url = "https://api.sdk.example/benefit")
    )

    /**
     * Gets the [ServerUrl] value associated with the specified key.
     *
     * @param domain The key whose associated value is to be returned.
     * @return The [ServerUrl] to which the specified key is mapped.
     */
    @JvmStatic
    fun get(domain: ServerDomain): ServerUrl {
        // getValue throws NoSuchElementException for a domain with no entry, and set never removes
        // entries.
        return serverUrls.getValue(domain)
    }

    /**
     * Gets the [ServerUrl] associated with the specified key, with the given relative URL applied.
     */
    @JvmStatic
    fun get(domain: ServerDomain, relativeUrl: String): ServerUrl {
        return serverUrls.getValue(domain).relativeUrl(relativeUrl)
    }

    /**
     * Associates the specified [ServerUrl] with the specified key in this object.
     *
     * @param domain The key with which the specified [ServerUrl] is to be associated.
     * @param url The [ServerUrl] to be associated with the specified key.
     */
    @JvmStatic
    fun set(domain: ServerDomain, url: ServerUrl) {
        // Later get calls for this domain return the new URL.
        serverUrls[domain] = url
    }
}
