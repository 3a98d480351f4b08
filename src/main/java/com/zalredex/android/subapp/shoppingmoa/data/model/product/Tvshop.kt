/*
 * Defines the fixed set of TV shopping channels as an enum implementing Shop. Each channel carries
 * two display labels, a short code, a live stream URI and a numeric index. The companion object
 * serves as the kotlinx serializer, mapping each constant to its lowercased enum name and back,
 * and also offers lookup by that name and a cached list of all constants. Logo drawable IDs are
 * resolved lazily from the raw name plus a size suffix, so AppContextProvider.context must be
 * ready before any logo property is first read.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product

import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import java.net.URI
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The companion handles encoding instead of a generated serializer, so each channel is written as
 * a single string.
 */
@Serializable(with = Tvshop.Companion::class)
enum class Tvshop(
    val nameKorean: String,
    val filterNameKorean: String,
    override val shortName: String,
    val videoUri: URI,
    val index: Int
) : Shop {
    /**
     * The index values cover 1 through 18 once each but do not follow declaration order. For
     * example, HMALL has ordinal 17 but index 7, so ordering by index and ordering by ordinal give
     * different lists.
     */
    HNSMALL("홈&쇼핑", "홈&쇼핑", "hn", URI("http://livevod.hnsmall.com:1935/live/mp4:a.stream/playlist.m3u8"), 1),
    CJMALL("CJ온스타일", "CJ온스타일", "cj", URI("https://live-ch1.cjonstyle.net/cjmalllive/_definst_/stream2/playlist.m3u8"), 2),
    LOTTEMALL("롯데홈쇼핑", "롯데홈쇼핑", "lo", URI("http://mohlslive.lotteimall.com/live/livestream/lotteimalllive_mp4.m3u8"), 3),
    GSSHOP("GS SHOP","GS SHOP", "gs", URI("http://gstv-gsshop.gsshop.com/gsshop_hd/_definst_/gsshop_hd.stream/playlist.m3u8"), 4),
    IMMALL("공영홈쇼핑", "공영쇼핑", "im", URI("https://etv.publichs.com/live5.stream/playlist.m3u8"), 5),
    NSMALL("NS홈쇼핑", "NS홈쇼핑", "ns", URI("http://livestream.nsmall.com:1935/IPHONE/nsmallMobile.m3u8"), 6),
    SSGSHOP("신세계라이브쇼핑", "신세계라이브쇼핑", "ssg", URI("http://liveout.catenoid.net/live-02-shinsegaetvshopping/shinsegaetvshopping_720p/playlist.m3u8"), 8),
    HMALLPLUS("현대홈쇼핑 플러스샵", "현대홈쇼핑 플러스샵", "hd2",URI("https://dtvstreaming.hyundaihmall.com/newcjp3/_definst_/newcjpstream.smil/playlist.m3u8"),17),
    KSHOP("KT알파 쇼핑", "KT알파 쇼핑", "k", URI("https://livetv.kshop.co.kr/klive/definst/smil:klive.smil/playlist.m3u8"), 9),
    CJMALLPLUS("CJ온스타일 플러스", "CJ온스타일 플러스", "cj2",URI("https://live-ch2.cjonstyle.net/cjosplus/_definst_/live2/playlist.m3u8"),11),
    LOTTEONETV("롯데 One TV", "롯데OneTV", "lo2", URI("http://onetvhlslive.lotteimall.com/lotteonetvlive/_definst_/lotteonetvlive.mp4.m3u8"), 12),
    GSMYSHOP("GSMYSHOP", "GS MY SHOP", "gs2", URI("http://gstv-myshop.gsshop.com/myshop_hd/_definst_/myshop_hd.stream/playlist.m3u8"), 13),
    SHOPNT("쇼핑엔티", "쇼핑엔T", "sh", URI("http://114.108.31.24/live/10012.m3u8"), 10),
    WSHOP("W쇼핑", "W쇼핑", "w", URI("http://liveout.catenoid.net/live-05-wshopping/wshopping_1500k/playlist.m3u8"), 14),
    BSHOP("SK스토아", "SK스토아", "sk", URI("http://cast.skstoa.com:8080/live/SKSTOA.daml/playlist.m3u8"), 15),
    NSMALLPLUS("NS홈쇼핑샵플러스", "NS홈쇼핑 샵플러스", "ns2", URI("http://shoppstream.nsmall.com:1935/IPHONE/mobile.m3u8"), 16),
    KSHOPPLUS("KT알파 쇼핑 TV플러스", "KT알파 쇼핑 TV플러스", "k2", URI("https://livetv.kshop.co.kr/livetv1/definist/smil:livetv1.smil/playlist.m3u8"), 18),
    HMALL("현대홈쇼핑", "현대홈쇼핑", "hd", URI("http://123.111.139.103:1935/live/ngrp:hmall.stream_mobile/playlist.m3u8"), 7),
;

    // Serialized as the raw (lower-case) name; unknown values decode to null
    companion object : KSerializer<Tvshop?> {
        /**
         * The descriptor named Tvshop pairs with the encodeString and decodeString calls below.
         */
        override val descriptor: SerialDescriptor = stringDescriptor("Tvshop")

        /**
         * A null value is written as an empty string rather than as a JSON null.
         */
        override fun serialize(encoder: Encoder, value: Tvshop?) {
            encoder.encodeString(value?.rawName ?: "")
        }

        /**
         * Matching is exact and case-sensitive: "cjmall" yields CJMALL, while "CJMALL" or the
         * shortName "cj" yields null.
         */
        override fun deserialize(decoder: Decoder): Tvshop? = decoder.decodeString().let { rawValue ->
            values().firstOrNull { it.rawName == rawValue }
        }

        /**
         * This is the same linear scan that deserialize uses.
         */
        @JvmStatic
        fun get(rawName: String): Tvshop? = values().firstOrNull { it.rawName == rawName }

        /**
         * values() returns a new array on each call, so the list is built once on first access and
         * reused.
         */
        @JvmStatic
        val list by lazy {
            values().toList()
        }
    }

    /**
     * The raw name comes from the constant name, not from shortName, so HMALLPLUS becomes
     * "hmallplus". Renaming a constant changes its serialized form and its logo lookups.
     */
    override val rawName by lazy {
        name.lowercase()
    }

    /**
     * For GSSHOP this looks up "logo_fit_gsshop_20". getIdentifier returns 0 when no drawable
     * matches, and the result is cached per constant after the first read.
     */
    override val logoFit20ResId by lazy {
        AppContextProvider.context.resources.getIdentifier("logo_fit_$rawName" + "_20", "drawable", "com.zalredex.android.subapp.shoppingmoa")
    }

    /**
     * This follows the same pattern with the _25 suffix; the 40 and 50 variants below differ only
     * in that suffix.
     */
    override val logoFit25ResId by lazy {
        AppContextProvider.context.resources.getIdentifier("logo_fit_$rawName" + "_25", "drawable", "com.zalredex.android.subapp.shoppingmoa")
    }

    override val logoFit40ResId by lazy {
        AppContextProvider.context.resources.getIdentifier("logo_fit_$rawName" + "_40", "drawable", "com.zalredex.android.subapp.shoppingmoa")
    }

    override val logoFit50ResId by lazy {
        AppContextProvider.context.resources.getIdentifier("logo_fit_$rawName" + "_50", "drawable", "com.zalredex.android.subapp.shoppingmoa")
    }

    /**
     * String templates show the Korean label rather than the enum name, so use rawName wherever an
     * identifier is needed.
     */
    override fun toString(): String = nameKorean
}
