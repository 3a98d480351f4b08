/*
 * Lets the user pick a shipping memo from a fixed string-array list, or type their own text when
 * the last entry is chosen, and then saves it to an exchange claim or to an order, depending on
 * which intent extra is present. onCreate builds selectedItems from the array and wires the
 * adapter's click listener, which tracks selectedItemPosition and shows or hides the text field
 * and its counter. It also posts restoreSelection, so the memo passed in the intent is preselected
 * once the list has rows. onSubmitClicked reads selectedMemo, calls the matching repository and
 * returns the memo to the caller as the activity result.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.shipping

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import adapters.ShippingMemoAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.util.http.contains
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.ClaimDetailRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.editExchangeClaim
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import dialog.AlertDialogBuilder
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import com.jakewharton.rxbinding3.view.clicks
import extension.clicks
import toast.ProductToastNotifier
import kotlinx.coroutines.launch
import databinding.ShippingMemoEditActivityBinding
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import extension.show
import extension.hide

class ShippingMemoEditActivity : BaseActivity() {
    lateinit var binding: ShippingMemoEditActivityBinding
    lateinit var adapter: ShippingMemoAdapter
    /**
     * Read once when the activity object is built; its order fixes the positions used everywhere
     * below, and its last entry stands for free text.
     */
    private val shippingMemoArray: Array<String> = AppContextProvider.context.resources.getStringArray(R.array.shipping_memo_array)
    /**
     * One single-entry map per memo, each starting false, so index i here matches index i of
     * shippingMemoArray.
     */
    private val selectedItems: MutableList<Map<String, Boolean>> = mutableListOf()
    /**
     * With five memos this is 4; choosing that position makes selectedMemo come from the text
     * field instead of the array.
     */
    private val lastItemPosition = shippingMemoArray.size - 1

    /**
     * Read from the intent on every access; -1 when the extra is absent, which onSubmitClicked
     * takes to mean "not an exchange claim".
     */
    private val claimRequestGroupId: Int
        get() = intent.getIntExtra("claim_request_group_id", -1)

    /**
     * -1 means nothing is chosen yet; onSubmitClicked sends nothing while it stays -1.
     */
    private var selectedItemPosition = -1

    /**
     * Valid only once a position has been chosen; at -1 the array lookup would fail, so
     * onSubmitClicked checks the position before reading this.
     */
    private val selectedMemo: String
        get() = if ( selectedItemPosition == lastItemPosition ) binding.shippingMemoEditSelectMessageEditText.text.toString() else shippingMemoArray[selectedItemPosition]

    /**
     * Used only when claimRequestGroupId is -1.
     */
    private val orderIdAtShipping: Int
        get() = intent.getIntExtra("order_id_at_shipping", -1)

    private fun onBackClicked(event: Any?) {
        onBackPressed()
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.shipping_memo_edit_activity)
        addViewExceptFromKeyboardHiding(binding.shippingMemoEditSelectMessageEditText)
        clicks(binding.header.backButton).subscribe(::onBackClicked)
        shippingMemoArray.forEachIndexed { index, string ->
            selectedItems.add(index, mapOf(string to false))
        }
        adapter = ShippingMemoAdapter(this, selectedItems).apply {
            setOnItemClickListener(object : ShippingMemoAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The position is stored before the adapter is updated, so selectedMemo and
                    // the highlighted row agree.
                    selectedItemPosition = position
                    adapter.setSelectedPosition(selectedItemPosition)
                    if ( position == lastItemPosition ) {
                        // 맨 마지막 아이템이 클릭되었을 때: 입력창 보여줌.
                        binding.shippingMemoEditSelectMessageEditText.show()
                        binding.shippingMemoEditSelectMessageEditText.requestFocus()
                        KeyboardUtils.showKeyboard(this@ShippingMemoEditActivity, binding.shippingMemoEditSelectMessageEditText)
                        scrollToBottom()
                        binding.shippingMemoEditSelectMessageCount.show()
                    } else {
                        // 맨 마지막 아이템이 클릭되지 않았을 때: 입력창 안 보여줌.
                        binding.shippingMemoEditSelectMessageEditText.hide()
                        binding.shippingMemoEditSelectMessageCount.hide()
                    }
                }
            })
        }
        binding.shippingMemoRecycler.adapter = adapter
        // Deferred with post so the RecyclerView can lay out its rows first, because
        // applyIntentMemo looks up a row view with getChildAt.
        binding.shippingMemoRecycler.post(::restoreSelection)

        binding.shippingMemoEditSelectMessageEditText.apply {
            hide()
            setOnTouchListener(::onEditTouch)
            setOnFocusChangeListener(::onEditFocusChanged)
            setRawInputType(InputType.TYPE_CLASS_TEXT)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    // Shows the current length out of 50; for example, 12 typed characters show
                    // "12/50". The 50 appears only in this text.
                    binding.shippingMemoEditSelectMessageCount.text = "${charSequence.length}/50"
                }
                override fun afterTextChanged(editable: Editable?) {}
            })
        }
        binding.shippingMemoEditSelectMessageCount.apply {
            setText("0/50")
            hide()
        }
        clicks(binding.shippingMemoEditEditButton).subscribe(::onSubmitClicked)
    }

    private fun restoreSelection() {
        applyIntentMemo()
    }

    /**
     * While the focused field is touched, its parent is told not to intercept, so drags move the
     * field's text. On ACTION_UP this is released so the outer scroll view can scroll again.
     * Returning false lets the EditText still handle the touch itself.
     */
    private fun onEditTouch(view: View, event: MotionEvent): Boolean {
        if (view.hasFocus()) {
            view.parent.requestDisallowInterceptTouchEvent(true)
            // 현재 이벤트가 터치 업인 경우 비활성화(스크롤이 가능한 상태)
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }

    private fun onEditFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            scrollToBottom()
        }
    }

    private fun onSubmitClicked(event: Any?) {
        activityScope.launch(exceptionHandler("")) {
            // Nothing is chosen yet, so no request is made and the screen stays open.
            if (selectedItemPosition == -1) {
                return@launch
            }
            // The claim id takes priority over the order id; if both are -1, no request is sent,
            // but the result below is still set and the activity finishes.
            if (claimRequestGroupId != -1) {
                // 교환 신청
                ClaimDetailRepository.editExchangeClaim(claimRequestGroupId, selectedMemo)
            } else if (orderIdAtShipping != -1 ) {
                // 주문내역
                OrderRepository.editOrderDetailShipping(orderIdAtShipping, selectedMemo)
            }
            // Reached only if the repository call returned without throwing; the caller gets
            // SHIPPING_MEMO_EDIT_SUCCESS with the chosen memo text.
            setResult(ResultCode.SHIPPING_MEMO_EDIT_SUCCESS, Intent().putExtra("shipping_memo", selectedMemo))
            finish()
        }
    }

    override val errorHandler: ((String, Throwable) -> Unit) = { _, e ->
        if ( e is HsmoaApiException ) {
            // Matched against the API error codes through the imported contains operator; other
            // API errors show nothing here.
            if ( "order:status_changed" in e || "order:not_exist" in e ) {
                AlertDialogBuilder(this@ShippingMemoEditActivity)
                    .setPositiveButton(R.string.ok)
                    .setMessage(R.string.shipping_memo_order_changed)
                    .show()
            }
        } else {
            // Only errors that are not HsmoaApiException lead to the generic toast.
            ProductToastNotifier.show(this, R.string.api_error)
        }
    }

    private fun scrollToBottom() {
        // Scrolls after a 200 ms delay rather than at once, so it runs after the current layout
        // work has had time to finish.
        binding.nestedScrollView.postDelayed( {
            scrollViewToBottom(binding.nestedScrollView)
        }, 200 )
    }

    private fun scrollViewToBottom(scrollView: NestedScrollView) {
        // Passes the view's measured height as the target y; smoothScrollTo limits this to the
        // largest possible scroll, so the view ends at its bottom.
        scrollView.smoothScrollTo(0, scrollView.measuredHeight)
    }

    private fun applyIntentMemo() {
        val shippingMemo = intent.getStringExtra("shipping_memo")
        // With no memo in the intent, nothing is preselected and the text field stays hidden.
        if (shippingMemo.isNullOrEmpty()) return
        val index = shippingMemoArray.indexOf(shippingMemo)
        // Text that is not in the list is treated as custom text: clicking the last row runs the
        // click listener, which selects the last position and shows the field, and then the text
        // is filled in.
        if (index == -1) {
            // getChildAt counts the row views that currently exist; if that row has no view, the
            // safe call does nothing.
            val targetView = binding.shippingMemoRecycler.getChildAt(shippingMemoArray.size-1)
            targetView?.performClick()
            binding.shippingMemoEditSelectMessageEditText.setText(shippingMemo)
        } else {
            // An exact match, such as the second entry, selects index 1, and the text field stays
            // hidden.
            selectedItemPosition = index
            adapter.setSelectedPosition(selectedItemPosition)
        }
    }
}
