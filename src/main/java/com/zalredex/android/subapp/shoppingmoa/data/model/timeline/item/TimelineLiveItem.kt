package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.NewTvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.OldTvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.filter.FilterRepository
import util.Logger
import io.reactivex.Observable
import java.io.Serializable
import java.util.Collections
import org.json.JSONArray
import org.json.JSONException

/**
 * Products keep insertion order. add() and setTo() are synchronized, so they do not interleave.
 */
class TimelineLiveItem : TimelineItem, Serializable {
    var liveContents: TimelineLiveChildContentsItem? = null
    private val liveProducts: MutableList<TvshopProduct> = mutableListOf()


    constructor()

    constructor(liveItem: TimelineLiveItem) {
        setTo(liveItem)
    }

    @Synchronized
    fun add(liveProduct: TvshopProduct) {
        liveProducts.add(liveProduct)
    }

    /**
     * Equal only when both hold the same product ids in the same order. liveContents is not
     * compared.
     */
    override fun equals(other: Any?): Boolean {
        if (other is TimelineLiveItem) {
            if (liveProducts.size != other.liveProducts.size) return false
            for (i in liveProducts.indices) {
                if (liveProducts[i].id.asInt != other.liveProducts[i].id.asInt) {
                    Logger.log("""기존 LiveProduct: ${liveProducts[i]}
                        새 LiveProduct: ${other.liveProducts[i]}""".trimIndent())
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Returns the first product with this id, or null if none matches.
     */
    fun find(i: Int): TvshopProduct? {
        for (liveProduct in liveProducts) {
            if (liveProduct.id.asInt == i) return liveProduct
        }
        return null
    }

    operator fun get(i: Int): TvshopProduct {
        return liveProducts[i]
    }

    /**
     * An empty or missing saved value means no filter on that field. A product without a shop or
     * category is matched as "", so an active filter usually drops it.
     */
    fun getFiltered(): List<TvshopProduct> {
        val channels = FilterRepository.getSavedChannelsAsString(false)
        val savedChannels = if (!channels.isNullOrEmpty()) {
            channels.split(",").toList()
        } else null
        val categories = FilterRepository.getSavedCategoriesAsString(false)
        val savedCategories = if (!categories.isNullOrEmpty()) {
            categories.split(",").toList()
        } else null

        return Observable.fromIterable(list).filter y@{ product: TvshopProduct ->
            if (savedChannels != null) {
                if (!savedChannels.contains(product.shop?.rawName ?: "")) return@y false
            }
            if (savedCategories != null) {
                if (!savedCategories.contains(product.category?.nameKorean ?: "")) return@y false
            }
            true
        }.toList().blockingGet()
    }

    /**
     * A read-only view, not a copy, so later add() or setTo() calls show through it.
     */
    val list: List<TvshopProduct>
        @Synchronized get() = Collections.unmodifiableList(liveProducts)

    /**
     * The filter is recomputed from the saved settings on every call.
     */
    override fun getType(): Int {
        // 필터링된 상품이 없으면 1, 있으면 0
        return if (getFiltered().isEmpty()) 1
        else 0
    }


    override fun hashCode(): Int {
        var result = liveProducts.hashCode()
        result = 31 * result + (liveContents?.hashCode() ?: 0)
        return result
    }

    @Synchronized
    fun setTo(newLiveItem: TimelineLiveItem) {
        // Clears first, then copies, so the result holds exactly the new item's products.
        liveProducts.clear()
        liveProducts.addAll(newLiveItem.list)
        liveContents = newLiveItem.liveContents
    }

    override fun toString(): String {
        return liveProducts.toTypedArray().contentToString()
    }

    companion object {
        private const val serialVersionUID = 1L

        @Throws(JSONException::class)
        fun fromJson(array: JSONArray, isNew: Boolean): TimelineLiveItem {
            val item = TimelineLiveItem()
            for (i in 0 until array.length()) {
                val itemJsonObject = array.getJSONObject(i)
                // A missing "type" becomes "", so that element is skipped.
                val type = itemJsonObject.optString("type", "")

                // "item" entries are parsed only when isNew, and "entity" entries only when not.
                // Other types are ignored.
                if (type == "item" && isNew) {
                    item.add(NewTvshopProduct.parseJson(itemJsonObject.toString()))
                } else if (type == "entity" && !isNew) {
                    item.add(OldTvshopProduct.parseJson(itemJsonObject.toString()))
                } else if (type == "contents") {
                    val template = itemJsonObject.optJSONObject("template")
                    if (template != null) {
                        if (template.optString("uname", "") == "temp_timelinelive")
                            item.liveContents = TimelineLiveChildContentsItem.fromJson(itemJsonObject)
                    }
                }
            }
            return item
        }
    }
}
