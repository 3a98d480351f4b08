/*
 * Declares an AppCompatRadioButton subclass that adds no behaviour. Its three constructors forward
 * their arguments to the matching superclass constructors, so both layouts and code can create it.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

/**
 * The app's radio button, as the alarm-time choices of the alarm setting screen are declared.
 */
open class CustomRadioButton : AppCompatRadioButton {
    constructor(context: Context) : super(context)
    /**
     * Layout inflation calls this two-argument form.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
