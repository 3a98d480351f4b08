/*
 * Any tag or named or numeric entity marks text as HTML: "x &amp; y" counts, "x < y" does not.
 */
package html

/** Tells text that carries HTML markup from plain text. */
object HtmlCheck {
    private val tag = Regex("</?[a-zA-Z][^<>]*>|&[a-zA-Z]+;|&#[0-9]+;")

    fun isHtml(text: String?): Boolean = text != null && tag.containsMatchIn(text)
}
