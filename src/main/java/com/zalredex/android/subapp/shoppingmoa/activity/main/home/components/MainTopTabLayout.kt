/*
 * A tab bar that, on construction, overwrites TabLayout's private tabMaxWidth with 10 through
 * reflection; if the lookup or the write throws, the error is printed and reported and the field
 * keeps its previous value.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.home.components

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout
import report.ErrorReporter

class MainTopTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs) {

    init {
        setMaxTabWidth()
    }

    // TabLayout keeps this field private, so it is set through reflection
    private fun setMaxTabWidth() {
        try {
            val mTabMaxWidth = TabLayout::class.java.getDeclaredField("tabMaxWidth")
            mTabMaxWidth.isAccessible = true
            mTabMaxWidth.set(this,10)
        } catch (e: Throwable) {
            e.printStackTrace()
            ErrorReporter.report(e)
        }
    }
}
