/*
 * Lists the product categories, each with a Korean display label, and serializes a category as
 * that label rather than its constant name. The companion object is both the serializer and a set
 * of static lookups by index or label. A label that matches no constant decodes to null, and null
 * encodes as an empty string, which matches no constant.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product

import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = Category.Companion::class)
enum class Category(val nameKorean: String, private val hasCardDiscount: Boolean = true) {
    FASHION("패션·잡화"),
    BEAUTY("화장품·미용"),
    LIFE("생활·주방"),
    FOOD("식품·건강"),
    APPLIANCES("가전·디지털"),
    /**
     * LEISURE and INSURANCE are the only constants that pass false, so hasCardDiscount() returns
     * false just for these two.
     */
    LEISURE("여행·레저", false),
    KIDS("유아·아동"),
    INSURANCE("보험", false)
    ;

    override fun toString() = nameKorean

    // Drawable looked up by name: "cate_" followed by the lower-case constant name
    val imageResId: Int by lazy {
        // For example KIDS resolves to cate_kids; getIdentifier yields 0 when no such drawable
        // exists, and the lazy value is computed once, on first read.
        AppContextProvider.context.resources.getIdentifier(name.lowercase().let { "cate_$it" }, "drawable", "com.zalredex.android.subapp.shoppingmoa")
    }

    fun hasCardDiscount() = hasCardDiscount

    companion object : KSerializer<Category?> {
        @JvmStatic
        fun count(): Int {
            return values().size
        }

        @JvmStatic
        operator fun get(i: Int): Category {
            // Indexes by declaration order, so valid values of i run from 0 to count() - 1; any
            // other index throws.
            return values()[i]
        }

        @JvmStatic
        fun getByNameKorean(nameKorean: String?): Category? {
            // Returns the first constant whose label is equal; a null or unknown label returns
            // null.
            for (category in values()) {
                if (category.nameKorean == nameKorean) {
                    return category
                }
            }
            return null
        }

        override val descriptor: SerialDescriptor = stringDescriptor("Category")

        override fun serialize(encoder: Encoder, value: Category?) {
            encoder.encodeString(value?.nameKorean ?: "")
        }

        override fun deserialize(decoder: Decoder): Category? {
            val nameKorean = decoder.decodeString()
            return values().find { it.nameKorean == nameKorean }
        }

    }
}
