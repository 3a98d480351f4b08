package point

import android.text.SpannableStringBuilder
import androidx.annotation.ColorRes
import com.zalredex.android.subapp.shoppingmoa.R

/** One row of a label/amount list: the left and right texts, whether each is bold, and their colours. */
class PointItem(
    val left: SpannableStringBuilder,
    val leftBold: Boolean,
    val right: SpannableStringBuilder,
    val rightBold: Boolean,
    @ColorRes val leftTextColor: Int = R.color.gray700,
    @ColorRes val rightTextColor: Int = R.color.gray900,
)
