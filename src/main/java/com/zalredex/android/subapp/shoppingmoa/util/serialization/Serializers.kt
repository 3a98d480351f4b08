/*
 * Shared pieces for custom kotlinx.serialization serializers: descriptors for values written as
 * one bare string or int, a decoder step that reads any JSON primitive as text, and nullable URL
 * and URI serializers built on it. Both serializers read leniently, turning a missing or malformed
 * address into null rather than failing the whole decode, and write null back as JSON null.
 */
package com.zalredex.android.subapp.shoppingmoa.util.serialization

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.net.URI
import java.net.URL

/** A value that goes over the wire as a bare int (ids). */
interface IntIdentifier {
    /**
     * The int written in place of the whole object.
     */
    val asInt: Int
}

/** A value that goes over the wire as a bare string (tokens). */
interface AuthToken {
    /**
     * The text written in place of the whole object.
     */
    val asString: String
}

fun stringDescriptor(serialName: String): SerialDescriptor = PrimitiveSerialDescriptor(serialName, PrimitiveKind.STRING)

fun intDescriptor(serialName: String): SerialDescriptor = PrimitiveSerialDescriptor(serialName, PrimitiveKind.INT)

/** The text of a JSON primitive (a number too), or null for JSON null. */
fun Decoder.decodeTextOrNull(): String? =
    if (this is JsonDecoder) (decodeJsonElement() as? JsonPrimitive)?.contentOrNull else decodeString()

/** A URL as its text; null, or text that is not a URL (e.g. ""), reads as null. */
object URLSerializer : KSerializer<URL?> {
    override val descriptor = stringDescriptor("URL")
    // Text that the URL constructor rejects, such as "" or one with an unknown protocol, becomes
    // null instead of failing the decode.
    override fun deserialize(decoder: Decoder): URL? = decoder.decodeTextOrNull()?.let { runCatching { URL(it) }.getOrNull() }
    // encodeNull is marked experimental in kotlinx.serialization, hence the opt-in.
    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: URL?) = if (value == null) encoder.encodeNull() else encoder.encodeString(value.toString())
}

/** A URI as its text; null, or text that is not a URI, reads as null. */
object URISerializer : KSerializer<URI?> {
    override val descriptor = stringDescriptor("URI")
    /**
     * URI accepts more than URL: a relative "item/1" parses, while text with a space in it throws
     * and reads as null.
     */
    override fun deserialize(decoder: Decoder): URI? = decoder.decodeTextOrNull()?.let { runCatching { URI(it) }.getOrNull() }
    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: URI?) = if (value == null) encoder.encodeNull() else encoder.encodeString(value.toString())
}

/** [element] decoded with [deserializer] (the app's JSON configuration). */
fun <T> parse(deserializer: DeserializationStrategy<T>, element: JsonElement): T = JsonConverter.decode(deserializer, element)
