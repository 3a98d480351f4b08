/*
 * Copies each edit of a text field into the collect layout's chosen invoice code; only the
 * after-change callback does anything.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.layout

import android.text.Editable
import android.text.TextWatcher

/** Keeps the invoice number typed in the collect section as the layout's chosen one. */
class CollectNumberWatcher(private val layout: CollectInfoLayout) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null text is stored as empty, so this never stores null.
        layout.selectedCollectInvoiceCode = s?.toString().orEmpty()
    }
}
