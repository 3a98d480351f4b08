/*
 * Re-exports the internal media view in this package, and JvmOverloads generates the constructor
 * overloads that XML layout inflation needs.
 */
package com.zenvitec.buzzbenefit.buzznative

import android.content.Context
import android.util.AttributeSet
import com.zenvitec.buzzad.benefit.presentation.media.BuzzMediaViewInternal

class BuzzMediaView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BuzzMediaViewInternal(context, attributeSet, defStyleAttr)
