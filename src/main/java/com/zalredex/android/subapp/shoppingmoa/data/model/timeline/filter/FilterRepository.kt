/*
 * Holds channel and category filter flags as Boolean lists indexed by enum ordinal, stores them in
 * PrefStore and publishes a FilterChangeEvent when the saved state changes. channelFilter and
 * categoryFilter hold pending edits. setFilter copies any differences into the saved lists, writes
 * each change and emits once. resetFilter clears everything and emits only if some flag was on.
 * The saved lists are filled when the object is first accessed, and they are read from preferences
 * only when CHECK_FILTER_SAVE is true.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.filter

import android.text.TextUtils
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Category
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Tvshop
import prefs.BooleanPrefKey
import util.PrefStore
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object FilterRepository {
    private const val SAVE_NAME_CHANNEL = "Channel_"
    private const val SAVE_NAME_CATEGORY = "Category_"

    /**
     * A PublishSubject, so subscribers get only events emitted after they subscribe, and nothing
     * is replayed.
     */
    private val eventPublisher: Subject<FilterChangeEvent> = PublishSubject.create<FilterChangeEvent>()
    @JvmField
    var event: Observable<FilterChangeEvent> = eventPublisher

    /**
     * Starts empty and is never sized here. The caller must fill it to the same length as
     * savedChannelFilter, or setFilter does nothing.
     */
    val channelFilter: MutableList<Boolean> = mutableListOf()
    val categoryFilter: MutableList<Boolean> = mutableListOf()
    val savedChannelFilter: MutableList<Boolean> = mutableListOf()
    val savedCategoryFilter: MutableList<Boolean> = mutableListOf()

    init {
        init()
    }

    @JvmStatic
    fun getSavedChannelsAsString(isShort: Boolean): String? {
        return convertChannelsToString(savedChannelFilter, isShort)
    }

    @JvmStatic
    fun getSavedCategoriesAsString(isShort: Boolean): String? {
        return convertCategoriesToString(savedCategoryFilter, isShort)
    }

    private fun init() {
        // Fills in false defaults before the preference check, so the lists have one entry per
        // enum constant even when saving is off.
        savedChannelFilter.clear()
        for (i in 0 until Tvshop.values ().size) {
            savedChannelFilter.add(false)
        }
        savedCategoryFilter.clear()
        for (i in 0 until Category.values ().size) {
            savedCategoryFilter.add(false)
        }
        if (!PrefStore.get(PrefKey.CHECK_FILTER_SAVE, false)) {
            return
        }
        for (tvshop in Tvshop.values ()) {
            // Each flag has its own key made of the prefix plus the enum's rawName, or its
            // nameKorean for categories.
            savedChannelFilter [tvshop.ordinal] = PrefStore.get(BooleanPrefKey("$SAVE_NAME_CHANNEL${tvshop.rawName}"), false)
        }
        for (category in Category.values ()) {
            savedCategoryFilter [category.ordinal] = PrefStore.get(BooleanPrefKey("$SAVE_NAME_CATEGORY${category.nameKorean}"), false)
        }
    }

    @JvmStatic
    fun resetFilter() {
        // Counts the flags that were on, so the reset event is sent only when something actually
        // changed.
        var trueCount = 0
        for (i in 0 until savedChannelFilter.size) {
            if (savedChannelFilter [i]) {
                trueCount ++
            }
            savedChannelFilter [i] = false
            // Writes false to preferences for every index, including flags that were already off.
            saveChannel(i,false)
        }
        for (i in 0 until savedCategoryFilter.size) {
            if (savedCategoryFilter [i]) {
                trueCount ++
            }
            savedCategoryFilter [i] = false
            saveCategory(i, false)
        }
        if (trueCount > 0) {
            eventPublisher.onNext(FilterChangeEvent(null, null, false)) // reset
        }
    }

    private fun saveCategory(i: Int, value: Boolean) {
        PrefStore.put(BooleanPrefKey("$SAVE_NAME_CATEGORY${Category.values()[i].nameKorean}"), value)
    }

    private fun saveChannel(i: Int , value: Boolean) {
        PrefStore.put(BooleanPrefKey("$SAVE_NAME_CHANNEL${Tvshop.values()[i].rawName}"), value)
    }

    /**
     * Joins the nameKorean of the selected categories with commas, in enum order. It returns null
     * when nothing is selected.
     */
    fun convertCategoriesToString(categories: MutableList<Boolean>, isShort: Boolean) : String? {
        var categoriesRowStr: String? = null
        var categoriesShortStr: String? = null
        var count = 0
        for (category in Category.values ()) {
            if (categories [category.ordinal]) {
                if (categoriesShortStr == null) {
                    categoriesShortStr = category.nameKorean
                } else {
                    categoriesShortStr += "," + category.nameKorean
                }
                ++count
            }
        }
        // categoriesRowStr is never assigned, so when every category is selected and isShort is
        // false the result is null. For example, with 3 categories, two selected gives "A,B", but
        // all three give null.
        return if (count != categories.size || isShort) {
            categoriesShortStr
        } else {
            categoriesRowStr
        }
    }

    fun convertChannelsToString(channels: MutableList<Boolean>, isShort: Boolean) : String? {
        var channelsRowStr: String? = null
        var channelsShortStr: String? = null
        var count = 0
        for (tvshop in Tvshop.values ()) {
            if (channels [tvshop.ordinal]) {
                // The short form uses shortName for each channel; otherwise it uses rawName.
                val suffix = if (isShort) tvshop.shortName else tvshop.rawName
                if (channelsShortStr == null) {
                    channelsShortStr = suffix
                } else {
                    channelsShortStr += ",$suffix"
                }
                ++count
            }
        }
        // As with categories, selecting every channel with isShort false yields null, the same
        // result as selecting none.
        return if (count != channels.size || isShort) {
            channelsShortStr
        } else {
            channelsRowStr
        }
    }

    fun setFilter() { //check, save
        // Guards against pending lists that were never filled to match the saved sizes.
        if (savedChannelFilter.size != channelFilter.size || savedCategoryFilter.size != categoryFilter.size) return
        var changeCount = 0
        for (i in 0 until  channelFilter.size) {
            val pref = channelFilter[i]
            if (savedChannelFilter [i] != pref) {
                savedChannelFilter [i] = pref
                saveChannel(i, savedChannelFilter [i])
                ++changeCount
            }
        }
        for (i in 0 until  categoryFilter.size) {
            val pref = categoryFilter[i]
            if (savedCategoryFilter [i] != pref) {
                savedCategoryFilter [i] = pref
                saveCategory(i, savedCategoryFilter [i])
                ++changeCount
            }
        }
        if (changeCount > 0) {
            // Non-short strings make the "all selected" case come back as null.
            val isShort = false
            val channelStr = getSavedChannelsAsString(isShort)
            val categoryStr = getSavedCategoriesAsString(isShort)
            // A null string means either none or all of the channels are on. Both cases are
            // normalized to all false and saved, so "everything" is stored as "no filter".
            if (channelStr == null) {
                for (i in 0 until  channelFilter.size) {
                    savedChannelFilter [i] = false
                    saveChannel(i, savedChannelFilter [i])
                }
            }
            if (categoryStr == null) {
                for (i in 0 until  categoryFilter.size) {
                    savedCategoryFilter [i] = false
                    saveCategory(i, savedCategoryFilter [i])
                }
            }
            // filterOn is true when either string is non-empty. The strings passed are the ones
            // computed before the clearing above.
            eventPublisher.onNext(FilterChangeEvent(channelStr, categoryStr, !TextUtils.isEmpty(channelStr) || !TextUtils.isEmpty(categoryStr)))
        }
    }
}
