/*
 * Reduces phone text to its digits and puts one hyphen into a short number.
 */
package format

object PhoneText {

    /**
     * Only the digits of [text]: "010 - 1234 - 5678" -> "01012345678".
     */
    @JvmStatic
    fun digitsOnly(text: String): String = text.filter { it in '0'..'9' }

    /**
     * A local number of up to 8 digits with its hyphen: "12345678" -> "1234-5678", "1234567" ->
     * "123-4567"; 4 digits or fewer stay as they are.
     */
    @JvmStatic
    fun formatHyphenated(digits: String): String = when {
        digits.length <= 4 -> digits
        // Five digits give "1-2345"; with more than eight, everything after the fourth digit goes
        // in the second part.
        digits.length <= 7 -> digits.substring(0, digits.length - 4) + "-" + digits.takeLast(4)
        else -> digits.substring(0, 4) + "-" + digits.substring(4)
    }
}
