/*
 * Null-tolerant emptiness check; a text of only spaces is not empty.
 */
package core.utils.base.text;

public class StringUtils {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
