/*
 * Declares an AppCompatEditText subclass that adds no behaviour. Its three constructors forward
 * their arguments to the matching superclass constructors, so both layouts and code can create it.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The app's edit text; layouts and bindings name it where a [CustomTextView] is editable.
 */
open class CustomEditText : AppCompatEditText {
    constructor(context: Context) : super(context)
    /**
     * Layout inflation calls this two-argument form.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
