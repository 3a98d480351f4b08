/*
 * Builds a header bar from XML attributes. The constructor inflates the header layout, binds it,
 * and applies up to six styled attributes to the back button, beta logo, divider, background and
 * title. Each attribute read is wrapped so that an absent value keeps a default set in code. The
 * read-only properties at the end give callers the bound child views for later changes.
 */
package com.zalredex.android.subapp.shoppingmoa.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomTextView
import databinding.DefaultHeaderBinding
import androidx.core.content.res.getBooleanOrThrow
import androidx.core.content.res.getResourceIdOrThrow
import androidx.core.content.res.getStringOrThrow
import extension.show

/**
 * Zero for both means that no theme attribute and no style resource supply fallback values to
 * obtainStyledAttributes.
 */
private const val DEFAULT_ATTR = 0
private const val DEFAULT_STYLE = 0

class DefaultHeader(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

  lateinit var binding: DefaultHeaderBinding

  init {
    applyAttributes(context, attrs)
  }

  private fun applyAttributes(context: Context, attrs: AttributeSet?) {

    val layoutInflater = LayoutInflater.from(context)
    val inflateView = layoutInflater.inflate(R.layout.default_header, this, false)

    // The binding is assigned before any attribute is read, since every step below writes through
    // it.
    binding = DataBindingUtil.bind<DefaultHeaderBinding>(inflateView)!!
    addView(inflateView)

    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DefaultHeaderLayout, DEFAULT_ATTR, DEFAULT_STYLE)

    var backButtonVisible = true
    // The getXOrThrow helpers throw when the attribute is not set, so each catch keeps the default
    // from the line above. The defaults are: back button shown, beta logo and divider hidden, no
    // title resource and empty title text.
    try {
      backButtonVisible = typedArray.getBooleanOrThrow(1)
    } catch (ignore: Throwable) {}
    var titleResId = -1
    var backgroundColorResId = -1
    try {
      backgroundColorResId = typedArray.getResourceIdOrThrow(0)
    } catch (ignore: Throwable) {}
    var betaLogoVisible = false
    try {
      betaLogoVisible = typedArray.getBooleanOrThrow(2)
    } catch (ignore: Throwable) {}
    var dividerVisible = false
    try {
      dividerVisible = typedArray.getBooleanOrThrow(3)
    } catch (ignore: Throwable) {}
    try {
      titleResId = typedArray.getResourceIdOrThrow(4)
    } catch (ignore: Throwable) {}
    var title = ""
    try {
      title = typedArray.getStringOrThrow(5)
    } catch (ignore: Throwable) {}

    typedArray.recycle()

    binding.defaultHeaderBackButton.show(backButtonVisible)
    binding.defaultHeaderBetaLogo.show(betaLogoVisible)
    binding.defaultHeaderDivider.show(dividerVisible)
    // A resource id of 0 or the -1 default falls back to white, so an unset background attribute
    // gives R.color.white.
    binding.defaultHeaderLayout.setBackgroundResource(if (backgroundColorResId > 0) backgroundColorResId else R.color.white)
    // A title resource takes precedence over the plain string, so when both are set the string
    // from index 5 is ignored.
    if (titleResId > 0) {
      binding.defaultHeaderTitle.setText(titleResId)
    } else {
      binding.defaultHeaderTitle.setText(title)
    }
  }

  val backButton: AppCompatImageView get() = binding.defaultHeaderBackButton

  val betaLogo: AppCompatImageView get() = binding.defaultHeaderBetaLogo

  val title: CustomTextView get() = binding.defaultHeaderTitle

  val layout: ConstraintLayout get() = binding.defaultHeaderLayout

  val divider: View get() = binding.defaultHeaderDivider
}
