package format

object PhoneText {

    /**
     * Only the digits of [text]: "010 - 1234 - 5678" -> "01012345678".
     */
    @JvmStatic
    fun digitsOnly(text: String): String = text.filter { it in '0'..'9' }
}
