/*
 * Shows a connection-error panel: showError picks an image and two text resources through
 * createErrorData, writes them into the inflated binding, sets the retry button's visibility and
 * sends its clicks to the caller's retry lambda.
 */
package com.zalredex.android.subapp.shoppingmoa.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalredex.android.subapp.shoppingmoa.R
import com.jakewharton.rxbinding3.view.clicks
import databinding.ConnectErrorBinding
import extension.show

class ConnectErrorLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

  data class ConnectErrorData(val image: Int, val text1: Int, val text2: Int, val isRetryButton: Boolean)

  /**
   * Maps the flag to resources: true gives the no-signal image and texts with isRetryButton true,
   * and false gives the not-found set with isRetryButton false.
   */
  fun createErrorData(noSignal: Boolean): ConnectErrorData {
    return if (noSignal) {
      ConnectErrorData(R.drawable.nosignal_64, R.string.connect_error_no_signal_1, R.string.connect_error_no_signal_2, noSignal)
    } else {
      ConnectErrorData(R.drawable.page_nodata_64, R.string.connect_error_not_found_1, R.string.connect_error_not_found_2, noSignal)
    }
  }

  var binding: ConnectErrorBinding

  init {
    // Inflated without attaching so that addView on the next line adds the root as this layout's
    // child exactly once.
    binding = ConnectErrorBinding.inflate(LayoutInflater.from(context), this, false)
    addView(binding.root)
  }

  /**
   * The retry button is only shown when noSignal is true
   */
  fun showError(noSignal: Boolean, retry: () -> Unit) {
    binding.apply {
      val data = createErrorData(noSignal)
      connectErrorImage.setImageResource(data.image)
      connectErrorText1.setText(data.text1)
      connectErrorText2.setText(data.text2)
      connectErrorRetryButton.show(noSignal)
      connectErrorRetryButton.clicks().subscribe { retry.invoke() }
    }
  }
}
