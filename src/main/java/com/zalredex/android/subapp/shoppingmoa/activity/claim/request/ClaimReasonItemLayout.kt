/*
 * Builds a radio group of claim reasons, where each row has a memo field and character counter
 * that stay hidden until the row is checked. Checking a row reveals its memo, focuses it, opens
 * the keyboard and tells the activity's `courierView` which reason type and index were picked.
 * Unchecking hides the memo and clears it. Every memo edit is published through `claimReasonMemo`
 * as a pair of reason and text, including the empty text from a clear. `setDisabled` is used to
 * uncheck rows from outside, and the row order in `radioBindings` is the index used by both
 * `courierView` and `setDisabled`.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.request

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.RequestReason
import text.HtmlFormatter
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import extension.hide
import extension.show
import databinding.ClaimReasonItemBinding
import databinding.ClaimReasonItemRadioBinding
import util.Logger
import extension.setHighlighted

class ClaimReasonItemLayout : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Inflated without a parent, so the root is not a child of this `LinearLayout`; `bindReasons`
     * returns it for the caller to attach.
     */
    private val binding = ClaimReasonItemBinding.inflate(LayoutInflater.from(context))

    /**
     * "user" and "seller" select the title text; any other value gives an empty title.
     */
    var attributableType : String = ""
    private var reasons : List<RequestReason> = mutableListOf()
    /**
     * Each `bindReasons` call appends to this list and to the radio group rather than replacing
     * earlier rows.
     */
    private val radioBindings = mutableListOf<ClaimReasonItemRadioBinding>()

    /**
     * Decides whether the title is shown and whether `setDisabled` changes the title's selected
     * state.
     */
    private var enabled : Boolean = true

    private val _claimReasonMemo = MutableLiveData<Pair<RequestReason, String>>()
    val claimReasonMemo: LiveData<Pair<RequestReason, String>>
        get() = _claimReasonMemo

    @SuppressLint("ClickableViewAccessibility")
    fun bindReasons(activity: ClaimRequestActivity, newItem : Pair<String, List<RequestReason>>, enabled : Boolean): View {
        attributableType = newItem.first
        reasons = newItem.second
        this.enabled = enabled
        Logger.log("bind newItem : $newItem")
        binding.run {

            // The title is shown only for a non-enabled item.
            if (enabled) {
                claimReasonItemTitle.hide()
            } else {
                claimReasonItemTitle.show()
                claimReasonItemTitle.text =
                    when (attributableType) {
                        "user" -> context.getString(R.string.claim_reason_user_title)
                        "seller" -> context.getString(R.string.claim_reason_seller_title)
                        else -> ""
                    }
            }

            newItem.second.forEach { reason ->
                val radio = ClaimReasonItemRadioBinding.inflate(LayoutInflater.from(context))
                // Both views are exempt from the activity's keyboard hiding, so tapping them does
                // not dismiss the keyboard.
                activity.addViewExceptFromKeyboardHiding(radio.claimReasonRadioTitle)
                activity.addViewExceptFromKeyboardHiding(radio.claimReasonRadioMemo)
                radio.claimReasonRadioMemo.setBackgroundChangeListener()
                radio.claimReasonRadioTitle.text = reason.requestReasonName
                radio.claimReasonRadioMemo.apply {
                    this.setRawInputType(
                        InputType.TYPE_CLASS_TEXT
                    )
                    this.addTextChangedListener(ReasonMemoWatcher(radio, this@ClaimReasonItemLayout, reason))
                    // Keeps the parent from scrolling while the focused memo field is being touched
                    setOnTouchListener { view, motionEvent ->
                        if (this.hasFocus()) {
                            // While focused, the parent may not intercept any touch until
                            // `ACTION_UP` releases it; masking the action ignores pointer-index
                            // bits. Returning false leaves normal text handling intact.
                            view.parent.requestDisallowInterceptTouchEvent(true)
                            when (motionEvent.action and MotionEvent.ACTION_MASK) {
                                MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                        false
                    }
                }
                radio.claimReasonRadioTitle.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        radio.claimReasonRadioMemo.show()
                        radio.claimReasonRadioMemoCount.show()
                        activity.courierView?.attachRadio(radio.claimReasonRadioTitle)
                        // The index is looked up at check time; the binding is already in
                        // `radioBindings` because it is added before any user input.
                        activity.courierView?.selectReason(attributableType, radioBindings.indexOf(radio))

                        radio.claimReasonRadioMemo.apply {
                            // Enabling focus in touch mode lets `requestFocus` take focus from a
                            // touch-driven check.
                            this.isFocusableInTouchMode = true
                            this.requestFocus()
                            KeyboardUtils.showKeyboard(this@ClaimReasonItemLayout.context, this)
                        }
                    } else {
                        radio.claimReasonRadioMemo.hide()
                        radio.claimReasonRadioMemoCount.hide()
                        // Clearing the text fires the watcher, which resets the counter to "0/500"
                        // and emits an empty memo for this reason.
                        radio.claimReasonRadioMemo.setText("")
                    }
                }
                radioBindings.add(radio)
                claimReasonRadioGroup.addView(radio.root)
            }
        }

        return binding.root
    }

    /**
     * With a null index, all rows are unchecked and the title's selection is cleared. Given an
     * index, every other row is unchecked and that row keeps its state; for example,
     * `setDisabled(1)` with three rows unchecks rows 0 and 2. The title is touched only when the
     * item is not enabled.
     */
    fun setDisabled(index : Int? = null) {
        if(index == null){
            if(!enabled) { binding.run { claimReasonItemTitle.isSelected = false } }
            radioBindings.forEach { it.claimReasonRadioTitle.isChecked = false }
        } else {
            if(!enabled) { binding.run { claimReasonItemTitle.isSelected = true } }
            radioBindings.forEachIndexed { i, b ->
                if(i != index){ b.claimReasonRadioTitle.isChecked = false }
            }
        }
    }

    /**
     * Each focus change resets the white input background and then sets the highlight to match
     * focus.
     */
    private fun View.setBackgroundChangeListener(){
        this.setOnFocusChangeListener { view, isFocus ->
            view?.setBackgroundResource(R.drawable.input_text_view_white_bg)
            if(view != null) {
                view.setHighlighted(isFocus)
            }
        }
    }

    /**
     * One watcher is created per reason row, so each emission is tagged with its own reason.
     */
    class ReasonMemoWatcher(
        private val radioBinding: ClaimReasonItemRadioBinding,
        private val layout : ClaimReasonItemLayout,
        private val reason: RequestReason
    ): TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            Logger.log("afterTextChanged : $s")
            // Shows the current length out of 500, for example 12 characters shows "12/500"; null
            // text counts as 0.
            radioBinding.claimReasonRadioMemoCount.text = "${(s?.length ?: 0)}/500"

            // Uses `setValue`, which needs the main thread; text-change callbacks arrive there.
            // Null text is sent as an empty string.
            layout._claimReasonMemo.value =
                reason to s?.toString().orEmpty()
        }

    }
}
