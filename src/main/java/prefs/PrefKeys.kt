/*
 * Typed preference keys: each class only passes its name to PrefKeyType, and the class tells what
 * kind of value is stored under it.
 */
package prefs

import common.PrefKeyType

class BooleanPrefKey(name: String) : PrefKeyType(name)
class IntPrefKey(name: String) : PrefKeyType(name)
class LongPrefKey(name: String) : PrefKeyType(name)
class StringPrefKey(name: String) : PrefKeyType(name)

/** A value stored as its JSON text. */
class ObjectPrefKey(name: String) : PrefKeyType(name)
