/*
 * Validates a name by regex. The isNotBlank check rejects an all-space name, which the regex alone
 * would accept.
 */
package text

/** A person's name as the refund account and address forms take it: Korean or Latin letters and spaces. */
object NameValidator {
    private val NAME = Regex("[a-zA-Zㄱ-ㅎㅏ-ㅣ가-힣 ]+")

    @JvmStatic
    fun isValid(name: String): Boolean = name.isNotBlank() && NAME.matches(name)
}
