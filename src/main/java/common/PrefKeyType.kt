/*
 * Base of the typed settings keys; its text form is the stored name.
 */
package common

/** A settings key: the name a value is stored under (util.PrefStore). Its kinds are in package prefs. */
abstract class PrefKeyType(val name: String) {
    override fun toString() = name
}
