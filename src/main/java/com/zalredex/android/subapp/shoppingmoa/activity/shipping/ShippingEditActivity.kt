/*
 * Lets the user create or change one shipping address. onCreate picks one of four modes from the
 * "shipping_id" extra and from whether the repository already holds addresses, fills the form from
 * the stored Shipping when there is one, and wires the buttons to that mode's handlers. Focus
 * changes clear a field's error styling. The save handlers run every validator with displayIfError
 * = true and only then launch saveShipping, which builds the phone numbers from area labels plus
 * digits, calls the repository and hands a result code to the caller before onBackPressed.
 * Statistics calls are launched outside activityScope, next to these actions.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.shipping

import coroutine.CoroutineScopeFactory
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.Shipping
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingRepository
import databinding.ShippingEditActivityBinding
import dialog.AlertDialogBuilder
import format.PhoneText
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import picker.AreaPicker
import util.Logger
import util.NetworkChecker
import util.StatSender
import extension.hide
import extension.show
import util.dp
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import toast.ProductToastNotifier
import com.jakewharton.rxbinding3.view.clicks
import extension.setHighlighted

class ShippingEditActivity : BaseActivity() {

    /**
     * The mode sets the toolbar title, which default and delete controls appear, which click
     * handler the OK button gets, and how saveShipping stores the default flag.
     */
    private enum class EditMode { ADD, INITIAL_ADD, DEFAULT_EDIT, EDIT;

        /**
         * Groups both add modes so that statistics URLs and the tracked screen name only need an
         * add-or-edit choice.
         */
        fun isNewEntry() = this == ADD || this == INITIAL_ADD
    }

    lateinit var binding: ShippingEditActivityBinding
    private lateinit var keyboardVisibilityUtil: KeyboardUtils.KeyboardVisibilityUtil
    /**
     * Every error reported through the base class shows the same generic toast; the tag and
     * throwable are ignored here.
     */
    override val errorHandler: ((String, Throwable) -> Unit)? = { _, _ ->
        ProductToastNotifier.show(this, R.string.api_error)
    }

    /**
     * Lazy, so the repository is asked once on first access and later repository changes are not
     * seen through this property.
     */
    private val shipping: Shipping? by lazy {
        ShippingRepository.getShipping(shippingId)
    }

    /**
     * A missing extra gives ShippingId(-1); editMode compares the result with ShippingId.Empty.
     */
    private val shippingId: ShippingId by lazy {
        ShippingId(intent.getIntExtra("shipping_id", -1))
    }

    /**
     * Recomputed on every read, so it follows the repository's current list. Examples: empty id
     * with a null or empty list gives INITIAL_ADD; empty id with one saved address gives ADD; a
     * stored default address gives DEFAULT_EDIT; anything else gives EDIT, including a non-empty
     * id whose shipping is null.
     */
    private val editMode: EditMode get() {
        // This check only applies to the empty id, so an edit id is never classed as INITIAL_ADD
        // even when the list is empty.
        shippingId.takeIf { it == ShippingId.Empty }?.let {
            if (ShippingRepository.shippings.value.isNullOrEmpty()) return EditMode.INITIAL_ADD
        }

        return if(shippingId == ShippingId.Empty) {
            EditMode.ADD
        } else if (shipping?.isDefault == true) {
            EditMode.DEFAULT_EDIT
        } else {
            EditMode.EDIT
        }
    }

    /**
     * Area prefixes for the first phone. The first entry is the initial label, and the list is
     * searched in order to split a stored phone1.
     */
    private val tel1Areas by lazy {
        resources.getStringArray(R.array.shipping_edit_tel1_items)
    }

    /**
     * Area prefixes for the second phone. Validation, saving, the enabled state and the picker
     * handler all compare against the first entry, which stands for no second number.
     */
    private val tel2Areas by lazy {
        resources.getStringArray(R.array.shipping_edit_tel2_items)
    }

    /**
     * Read from the intent on each access; onCreate shows the warning only when it is positive, so
     * the -1 default keeps the warning hidden.
     */
    private val orderIdAtShipping: Int
        get() = intent.getIntExtra("order_id_at_shipping", -1)

    /**
     * Inflates one chip per recommended name, with an 8dp spacer view between chips. Tapping a
     * chip copies its text into the name field.
     */
    private fun addRecommendItems() {
        val recommendNames = resources.getStringArray(
            R.array.shipping_edit_name_recommends
        )
        recommendNames.forEach { name ->
            val tv = layoutInflater.inflate(
                R.layout.shipping_edit_item_recommend,
                window.decorView as ViewGroup,
                false
            ) as TextView
            tv.text = name
            tv.clicks()
                .subscribe { applyRecommendName(tv) }

            binding.shippingEditNameRecommendContainer.addView(tv)
            if (recommendNames.last() != name) {
                binding.shippingEditNameRecommendContainer.addView(
                    View(this).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            8.dp,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    }
                )
            }
        }
    }

    /**
     * Hides the keyboard after filling the name, since a chip tap does not move focus off the
     * field being typed in.
     */
    private fun applyRecommendName(tv: TextView) {
        binding.shippingEditNameInput.setText(tv.text)
        KeyboardUtils.hideKeyboard(this, currentFocus)
    }

    /**
     * Dispatches by view id to the matching validator. onFieldFocusChanged calls it with false,
     * which only clears error state. The name field has no rule: it returns true when clearing and
     * false otherwise. Unknown ids return false.
     */
    private fun View.validateField(displayIfError: Boolean): Boolean {
        return when(id) {
            binding.shippingEditNameInput.id -> !displayIfError
            binding.shippingEditReceiverInput.id -> validateReceiver(displayIfError)
            binding.shippingEditTel1InputDefault.id -> validateTel1(displayIfError)
            binding.shippingEditTel2InputDefault.id -> validateTel2(displayIfError)
            // With displayIfError false the detail validator always returns true, so the
            // short-circuit && still reaches validateAddress and clears the address block too.
            binding.shippingEditAddressDetail.id -> validateAddressDetail(displayIfError) && validateAddress(displayIfError)
            else -> false
        }
    }

    /**
     * Shares a two-mode pattern with the other validators. With false it clears the message and
     * styling and returns true. With true the first matching when branch picks the message, ""
     * means valid, and the error block is shown or hidden to match the returned result. The
     * postcode is checked before the main address, and both empty cases use the same string
     * resource.
     */
    private fun validateAddress(displayIfError: Boolean): Boolean {
        return if(!displayIfError) {
            binding.shippingEditAddressError.errorText.text = ""
            binding.shippingEditAddressPost.setBackgroundResource(R.drawable.input_text_view_gray100_bg)
            binding.shippingEditAddressMain.setBackgroundResource(R.drawable.input_text_view_gray100_bg)
            binding.shippingEditAddressError.root.hide()
            true
        } else {
            binding.shippingEditAddressError.errorText.text = when {
                binding.shippingEditAddressPost.text.isNullOrEmpty() -> getString(R.string.shipping_edit_address_post_text_empty)
                binding.shippingEditAddressMain.text.isNullOrEmpty() -> getString(R.string.shipping_edit_address_post_text_empty)
                else -> ""
            }
            // The message just written is read back as the validity flag, so an empty message
            // means the field passed.
            if(binding.shippingEditAddressError.errorText.text.isNullOrEmpty()) {
                binding.shippingEditAddressPost.setBackgroundResource(R.drawable.input_text_view_gray100_bg)
                binding.shippingEditAddressMain.setBackgroundResource(R.drawable.input_text_view_gray100_bg)
                binding.shippingEditAddressError.root.hide()
                true
            } else {
                binding.shippingEditAddressPost.setBackgroundResource(R.drawable.red600_gray100_radius_4dp_bg)
                binding.shippingEditAddressMain.setBackgroundResource(R.drawable.red600_gray100_radius_4dp_bg)
                binding.shippingEditAddressError.root.show()
                false
            }
        }
    }

    /**
     * Examples: "" gives the empty message, "A" (length 1 < 2) gives the minimum message, and "AB"
     * passes. The clearing branch leaves the background alone; the focus handler resets it to
     * white before calling this.
     */
    private fun validateAddressDetail(displayIfError: Boolean): Boolean {
        return if(!displayIfError) {
            binding.shippingEditAddressDetailError.errorText.text = ""
            binding.shippingEditAddressDetailError.root.hide()
            true
        } else {
            binding.shippingEditAddressDetailError.errorText.text = when {
                binding.shippingEditAddressDetail.text.isNullOrEmpty() -> getString(R.string.shipping_edit_address_detail_text_empty)
                // A null length falls back to true and counts as too short, although the
                // isNullOrEmpty branch above already handles null.
                binding.shippingEditAddressDetail.text?.length?.let { it < 2} ?: true -> getString(R.string.shipping_edit_address_detail_text_minimum)
                else -> ""
            }
            if(binding.shippingEditAddressDetailError.errorText.text.isNullOrEmpty()) {
                binding.shippingEditAddressDetailError.root.hide()
                true
            } else {
                binding.shippingEditAddressDetail.setBackgroundResource(R.drawable.red600_white_radius_4dp)
                binding.shippingEditAddressDetailError.root.show()
                false
            }
        }
    }

    /**
     * The receiver needs at least two characters: "K" gives the minimum message, "Kim" passes.
     */
    private fun validateReceiver(displayIfError: Boolean): Boolean {
        return if(!displayIfError) {
            binding.shippingEditReceiverError.errorText.text = ""
            binding.shippingEditReceiverError.root.hide()
            true
        } else {
            binding.shippingEditReceiverError.errorText.text = when {
                binding.shippingEditReceiverInput.text.isNullOrEmpty() -> getString(R.string.shipping_edit_receiver_error_text_empty)
                binding.shippingEditReceiverInput.text?.length?.let { it <= 1} ?: true -> getString(R.string.shipping_edit_receiver_error_text_minimum)
                else -> ""
            }
            if(binding.shippingEditReceiverError.errorText.text.isNullOrEmpty()) {
                binding.shippingEditReceiverError.root.hide()
                true
            } else {
                binding.shippingEditReceiverInput.setBackgroundResource(R.drawable.red600_white_radius_4dp)
                binding.shippingEditReceiverError.root.show()
                false
            }
        }
    }

    /**
     * Only digits are counted, so hyphens do not help: "123-4567" has 7 digits and passes, while
     * "123-456" has 6 and fails. The empty check runs on the raw text first.
     */
    private fun validateTel1(displayIfError: Boolean): Boolean {
        return if(!displayIfError) {
            binding.shippingEditTel1Error.errorText.text = ""
            binding.shippingEditTel1InputDefault.setBackgroundResource(R.drawable.input_text_view_white_bg)
            binding.shippingEditTel1InputArea.setBackgroundResource(R.drawable.input_text_view_white_bg)
            binding.shippingEditTel1Error.root.hide()
            true
        } else {
            binding.shippingEditTel1Error.errorText.text = when {
                binding.shippingEditTel1InputDefault.text.isNullOrEmpty() -> getString(R.string.shipping_edit_tel1_error_text_empty)
                PhoneText.digitsOnly(binding.shippingEditTel1InputDefault.text.toString()).length < 7 -> getString(R.string.shipping_edit_tel1_error_text_invalid)
                else -> ""
            }
            if(binding.shippingEditTel1Error.errorText.text.isNullOrEmpty()) {
                binding.shippingEditTel1InputDefault.setBackgroundResource(R.drawable.input_text_view_white_bg)
                binding.shippingEditTel1InputArea.setBackgroundResource(R.drawable.input_text_view_white_bg)
                binding.shippingEditTel1Error.root.hide()
                true
            } else {
                binding.shippingEditTel1InputDefault.setBackgroundResource(R.drawable.red600_white_radius_4dp)
                binding.shippingEditTel1InputArea.setBackgroundResource(R.drawable.red600_white_radius_4dp)
                binding.shippingEditTel1Error.root.show()
                false
            }
        }
    }

    /**
     * When the area label is the first tel2 entry, the message is "" and the field is valid
     * whatever its digits. That branch also clears the input's selected state.
     */
    private fun validateTel2(displayIfError: Boolean): Boolean {
        return if(!displayIfError) {
            binding.shippingEditTel2Error.errorText.text = ""
            binding.shippingEditTel2InputArea.setBackgroundResource(R.drawable.input_text_view_white_bg)
            binding.shippingEditTel2InputDefault.setBackgroundResource(R.drawable.input_text_view_white_bg)
            binding.shippingEditTel2Error.root.hide()
            true
        } else {
            binding.shippingEditTel2Error.errorText.text = when {
                // Compares a CharSequence label with a String; this works because the label text
                // is set from tel2Areas entries.
                binding.shippingEditTel2InputArea.text == tel2Areas.first() -> {
                    binding.shippingEditTel2InputDefault.isSelected = false
                    ""
                }
                binding.shippingEditTel2InputDefault.text.isNullOrEmpty() -> getString(R.string.shipping_edit_tel2_error_text_empty)
                PhoneText.digitsOnly(binding.shippingEditTel2InputDefault.text.toString()).length < 7 -> getString(R.string.shipping_edit_tel2_error_text_invalid)
                else -> ""
            }
            if(binding.shippingEditTel2Error.errorText.text.isNullOrEmpty()) {
                binding.shippingEditTel2InputArea.setBackgroundResource(R.drawable.input_text_view_white_bg)
                binding.shippingEditTel2InputDefault.setBackgroundResource(R.drawable.input_text_view_white_bg)
                binding.shippingEditTel2Error.root.hide()
                true
            } else {
                binding.shippingEditTel2InputArea.setBackgroundResource(R.drawable.red600_white_radius_4dp)
                binding.shippingEditTel2InputDefault.setBackgroundResource(R.drawable.red600_white_radius_4dp)
                binding.shippingEditTel2Error.root.show()
                false
            }
        }
    }

    /**
     * listOf evaluates every validator before reduce combines them, so each invalid field shows
     * its error on the same tap. A short-circuiting all{} over a sequence would stop at the first
     * failure and leave later errors hidden.
     */
    private fun isFormValid(): Boolean {
        return listOf(
            validateReceiver(true),
            validateTel1(true),
            validateTel2(true),
            validateAddress(true),
            validateAddressDetail(true)
        ).reduce { acc, b -> acc && b }
    }

    /**
     * Does nothing when offline. shipping!! needs a stored entry, and the delete button is only
     * shown in EDIT mode. setResult comes before onBackPressed so the caller receives
     * SHIPPING_DELETE_SUCCESS.
     */
    private fun deleteShippingAsync(tag: String) = activityScope
        .launch(exceptionHandler(tag)) {
            if (!NetworkChecker.isConnected(this@ShippingEditActivity)) return@launch
            ShippingRepository.deleteShipping(shipping!!, Throwable(tag))
            setResult(ResultCode.SHIPPING_DELETE_SUCCESS, null)
            onBackPressed()
        }

    /**
     * The caller passes editMode in. When offline, the coroutine returns before reading any field,
     * so nothing is saved and no result is set. Example: area label "02" and input "123-4567" give
     * phone1 "021234567".
     */
    private fun saveShipping(tag: String, editMode: EditMode) = activityScope.launch(exceptionHandler(tag)) {
        if (!NetworkChecker.isConnected(this@ShippingEditActivity)) return@launch
        val name = (binding.shippingEditNameInput.text ?: "").toString()
        val address = binding.shippingEditAddressMain.text.toString()
        val detailAddress = binding.shippingEditAddressDetail.text.toString()
        val zipCode = binding.shippingEditAddressPost.text.toString()
        val isDefault = binding.shippingEditDefaultCheck.isChecked
        val recipient = binding.shippingEditReceiverInput.text.toString()
        val rawPhone1 = binding.shippingEditTel1InputDefault.text.toString()
        // The leading "" makes + concatenate strings rather than operate on the label's
        // CharSequence.
        val phone1 = "" +
            binding.shippingEditTel1InputArea.text +
            PhoneText.digitsOnly(rawPhone1)
        // When the first tel2 entry is chosen, phone2 is sent as an empty string whatever the
        // input holds.
        val phone2 = if(binding.shippingEditTel2InputArea.text.toString() == tel2Areas.first()) "" else
            "" + binding.shippingEditTel2InputArea.text +
                PhoneText.digitsOnly(binding.shippingEditTel2InputDefault.text.toString())

        when(editMode) {
            EditMode.ADD,
            EditMode.INITIAL_ADD -> {
                val newShipping = ShippingRepository
                    .addShipping(name, address, detailAddress, zipCode, isDefault, "", recipient, phone1, phone2, Throwable(tag))
                // Both add modes report shipping_is_initial_add as true, along with the new
                // entry's id.
                setResult(
                    ResultCode.SHIPPING_ADD_SUCCESS,
                    Intent().apply {
                        putExtra("shipping_select_id", newShipping.id.asInt)
                        putExtra("shipping_is_initial_add", true)
                    }
                )
                onBackPressed()
            }
            EditMode.EDIT -> {
                val edited = ShippingRepository
                    .editShipping(shipping!!, name, address, detailAddress, zipCode, isDefault, "", recipient, phone1, phone2, Throwable(tag))
                setResult(
                    ResultCode.SHIPPING_EDIT_SUCCESS,
                    Intent().apply {
                        putExtra("shipping_select_id", edited.id.asInt)
                        putExtra("shipping_is_selected", edited.isSelected)
                    }
                )
                onBackPressed()
            }
            EditMode.DEFAULT_EDIT -> {
                // Passes true instead of the checkbox value, so saving a default address keeps it
                // default.
                val edited = ShippingRepository
                    .editShipping(shipping!!, name, address, detailAddress, zipCode, true, "", recipient, phone1, phone2, Throwable(tag))
                setResult(
                    ResultCode.SHIPPING_EDIT_SUCCESS,
                    Intent().apply {
                        putExtra("shipping_select_id", edited.id.asInt)
                        putExtra("shipping_is_selected", edited.isSelected)
                    }
                )
                onBackPressed()
            }
            else -> onBackPressed()
        }
    }

    /**
     * Follows the InputFilter contract: returning source accepts the typed text unchanged, and
     * returning another sequence replaces it. The whole source is tested first; otherwise each
     * character is tested on its own and only matches are kept. Example: pasting "Kim3!" keeps
     * "Kim".
     */
    private fun filterReceiverInput(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // The pattern allows Latin letters, the Hangul ranges shown, a space and the listed
        // escaped code points. It is compiled again on every keystroke.
        val pattern =
            Pattern.compile("[a-zA-Z|ㄱ-ㅎㅏ-ㅣ가-힣\\u318D\\u119E\\u11A2\\u2022\\u2025\\u00B7\\uFE55\\u4E10\\u3163\\u3161 ]+")
        val matcher = pattern.matcher(source.toString())
        if (matcher.matches()) return source
        // keep only the allowed characters
        val sb = StringBuilder()
        // Walks the full source, not only the start..end range the framework passes in.
        for (i in source.indices) {
            if (pattern.matcher("" + source[i]).matches()) {
                sb.append(source[i])
            }
        }
        return sb
    }

    /**
     * One listener serves all five input fields; the focused view is passed on so validateField
     * can dispatch by id.
     */
    private fun setupFocusListener(view: View) {
        view.setOnFocusChangeListener { focusedView, hasFocus ->
            onFieldFocusChanged(focusedView, hasFocus)
        }
    }

    /**
     * Gaining and losing focus both reset the background to white and clear the field's error, so
     * errors only come back on the next save attempt. Only the highlight differs between the two
     * cases.
     */
    private fun onFieldFocusChanged(view: View?, hasFocus: Boolean) {
        view?.setBackgroundResource(R.drawable.input_text_view_white_bg)
        view?.validateField(false)
        if (hasFocus) {
            view?.setHighlighted(true)
        } else {
            view?.setHighlighted(false)
        }
    }

    /**
     * The order of steps matters. The binding is created before anything touches it, mode setup
     * runs before the stored values fill the form, and the tel2 enabled state is set after that
     * fill because it reads the area label the fill may change. The offline return near the end
     * skips only statistics, since all the UI is set up by then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.shipping_edit_activity)
        binding.lifecycleOwner = this

        // pass fields except from hiding keyboard
        addViewExceptFromKeyboardHiding(binding.shippingEditNameInput)
        addViewExceptFromKeyboardHiding(binding.shippingEditReceiverInput)
        addViewExceptFromKeyboardHiding(binding.shippingEditTel1InputDefault)
        addViewExceptFromKeyboardHiding(binding.shippingEditTel2InputDefault)
        addViewExceptFromKeyboardHiding(binding.shippingEditAddressDetail)

        // The callback gets a height value. When the detail address field has focus, the scroll
        // view moves down by that amount to keep the field above the keyboard. onDestroy releases
        // this helper.
        keyboardVisibilityUtil = KeyboardUtils.KeyboardVisibilityUtil(window, { totalHeight: Int ->
            binding.shippingEditScroll.let {
                Logger.log("scrollY ${it.scrollY + totalHeight}")
                if(binding.shippingEditAddressDetail.isFocused) {
                    it.smoothScrollTo(it.scrollX, it.scrollY + totalHeight)
                }
            }
        })

        binding.shippingEditToolbar.backButton.let {
            it.clicks().subscribe { onBackClick() }
        }

        // Shows the warning only when the intent carries a positive order id.
        if(orderIdAtShipping > 0) {
            binding.shippingEditWarn.show()
        }

        setupFocusListener(binding.shippingEditNameInput)
        setupFocusListener(binding.shippingEditReceiverInput)
        setupFocusListener(binding.shippingEditTel1InputDefault)
        setupFocusListener(binding.shippingEditTel2InputDefault)
        setupFocusListener(binding.shippingEditAddressDetail)
        addRecommendItems()

        // The length filter runs first and the character filter second, so receiver text is capped
        // at 50 characters and then limited to the allowed set.
        binding.shippingEditReceiverInput.filters = arrayOf(
            InputFilter.LengthFilter(50), InputFilter { source, start, end, dest, dstart, dend ->
                filterReceiverInput(source, start, end, dest, dstart, dend)
            }
        )

        // Starts on the first tel1 entry; the stored-shipping fill further down may replace it.
        binding.shippingEditTel1InputArea.let {
            it.text = tel1Areas.first()
            it.clicks().subscribe { onTel1Click() }
        }

        // Keeps at most 8 digits and hyphenates them, so a 9th typed digit is dropped. setText
        // fires onTextChanged again, but that second pass finds the text already formatted and
        // stops, which prevents a loop. When text is added, the cursor goes to the end. On
        // deletion it stays where it was unless that position is now past the end.
        fun formatPhoneInput(text: AppCompatEditText, s: CharSequence, forward: Boolean) {
            val phone = PhoneText.digitsOnly(s.toString())
            val formatted = PhoneText.formatHyphenated(phone.take(8))

            if (text.text.toString() != formatted) {
                val position = text.selectionStart
                text.setText(formatted)
                if(forward || formatted.length < position) {
                    text.setSelection(formatted.length)
                } else {
                    text.setSelection(position)
                }
            }
        }
        // count > 0 means characters were inserted, which the formatter treats as forward typing.
        binding.shippingEditTel1InputDefault.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                formatPhoneInput(binding.shippingEditTel1InputDefault, s, count > 0)
            }
        })

        // Starts on the first tel2 entry, which is the no-second-phone choice, until a stored
        // phone2 says otherwise.
        binding.shippingEditTel2InputArea.let {
            it.text = tel2Areas.first()
            it.clicks().subscribe {
                onTel2Click()
            }
        }

        binding.shippingEditTel2InputDefault.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                formatPhoneInput(binding.shippingEditTel2InputDefault, s, count > 0)
            }
        })

        // Only the add modes hide delete. INITIAL_ADD and DEFAULT_EDIT force the checkbox on and
        // show explanatory text instead of a toggle button. ADD and EDIT show a toggle button
        // instead. Each mode binds its own OK handler, and those handlers differ in the statistics
        // they send.
        when(editMode) {
            EditMode.INITIAL_ADD -> {
                Logger.log("${editMode}_${shippingId} : ${shipping}")
                binding.shippingEditToolbar.title.text = getString(R.string.shipping_edit_title_add)
                binding.shippingEditDefaultText.let {
                    it.show()
                    it.text = getString(R.string.shipping_edit_default)
                }
                binding.shippingEditDefaultCheck.isChecked = true
                binding.shippingEditBottomDelete.hide()
                binding.shippingEditBottomOk.let {
                    it.text = getString(R.string.shipping_edit_bottom_add)
                    it.clicks().subscribe { onAddSaveClick() }
                }
            }
            EditMode.ADD -> {
                Logger.log("${editMode}_${shippingId} : ${shipping}")
                binding.shippingEditToolbar.title.text = getString(R.string.shipping_edit_title_add)
                binding.shippingEditDefaultButton.let {
                    it.show()
                    it.clicks().subscribe { onAddDefaultToggle() }
                }
                binding.shippingEditBottomDelete.hide()
                binding.shippingEditBottomOk.let {
                    it.text = getString(R.string.shipping_edit_bottom_add)
                    it.clicks().subscribe { onAddOkClick() }
                }
            }
            EditMode.DEFAULT_EDIT -> {
                Logger.log("${editMode}_${shippingId} : ${shipping}")
                binding.shippingEditToolbar.title.text = getString(R.string.shipping_edit_title_edit)
                binding.shippingEditDefaultText.let {
                    it.show()
                    it.text = getString(R.string.shipping_edit_default_already)
                }
                binding.shippingEditDefaultCheck.isChecked = true
                binding.shippingEditBottomDelete.hide()
                binding.shippingEditBottomOk.let {
                    it.text = getString(R.string.shipping_edit_bottom_edit)
                    it.clicks().subscribe { onEditOkClick() }
                }
            }
            // EDIT is the only mode that shows the delete button.
            EditMode.EDIT -> {
                Logger.log("${editMode}_${shippingId} : ${shipping}")
                binding.shippingEditToolbar.title.text = getString(R.string.shipping_edit_title_edit)
                binding.shippingEditDefaultButton.let {
                    it.show()
                    it.clicks().subscribe { onEditDefaultToggle() }
                }
                binding.shippingEditBottomDelete.let {
                    it.show()
                    it.clicks().subscribe { onDeleteClick() }
                }
                binding.shippingEditBottomOk.let {
                    it.text = getString(R.string.shipping_edit_bottom_edit)
                    it.clicks().subscribe { onEditSaveClick() }
                }
            }
        }

        // Splits each stored phone into an area label and the remaining digits. The first prefix
        // in list order that matches wins. tel1 uses first{}, so phone1 must start with one of the
        // tel1 prefixes. For tel2, a number with no match, such as "", falls back to the first
        // entry.
        shipping?.let { shipping ->
            binding.shippingEditNameInput.setText(shipping.name)
            binding.shippingEditReceiverInput.setText(shipping.recipient)

            val areaRawPhoneTvTextPairs = listOf(
                    binding.shippingEditTel1InputArea to binding.shippingEditTel1InputDefault,
                    binding.shippingEditTel2InputArea to binding.shippingEditTel2InputDefault)

            val phones = listOf(shipping.phoneNumber1,
                    shipping.phoneNumber2)

            areaRawPhoneTvTextPairs.forEachIndexed { i, pair ->
                val phone = phones[i]
                val area = when(i) {
                    0 -> tel1Areas.first { phone.startsWith(it) }
                    1 -> tel2Areas.firstOrNull { phone.startsWith(it) } ?: tel2Areas.first()
                    else -> return@forEachIndexed
                }
                // Example: phone "0212345678" with area "02" leaves raw "12345678", which the text
                // watcher then reformats.
                val raw = phone.removePrefix(area)

                pair.first.text = area
                // setText goes through the TextWatcher, so the stored digits show in hyphenated
                // form.
                pair.second.setText(raw)
            }

            binding.shippingEditAddressPost.setText(shipping.zipCode)
            binding.shippingEditAddressMain.setText(shipping.address)
            binding.shippingEditAddressDetail.setText(shipping.detailAddress)
        }

        // Runs after the fill so that an address with a second phone has the input enabled, and
        // one without keeps it disabled.
        binding.shippingEditTel2InputDefault.isEnabled = binding.shippingEditTel2InputArea.text != tel2Areas.first()

        binding.shippingEditAddressFind.let {
            it.clicks().subscribe { onSearchClick() }
        }

        // Returns early only to skip statistics when offline; every listener is already attached.
        if (!NetworkChecker.isConnected(this)) return

        // The statistics call and screen tracking share one launched coroutine; activityScope is
        // not used here.
        CoroutineScopeFactory.create().launch {
            val defPropMap = mapOf(
                    "from" to from,
                    "sfrom" to sfrom)

            StatSender.send(if(editMode.isNewEntry()) StatUrls.addressAddView else StatUrls.addressEditView,
                    defPropMap)

            setReferrer(from)
            trackScreen(if(editMode.isNewEntry()) "address_add" else "address_edit")
        }
    }

    /**
     * Releases the keyboard helper before super.onDestroy.
     */
    override fun onDestroy() {
        keyboardVisibilityUtil.release()
        super.onDestroy()
    }

    private fun onBackClick() {
        onBackPressed()
    }

    /**
     * Asks for confirmation first; only the OK button starts deleteShippingAsync, and cancel does
     * nothing.
     */
    private fun onDeleteClick() {
        AlertDialogBuilder(this)
            .setMessage(R.string.shipping_edit_bottom_delete_message)
            .setButtons(R.string.cancel, null, null, R.string.ok, null) {
                deleteShippingAsync("SHIPPING_SELECT_DELETE_SHIPPING")
            }
            .setCancelable(true)
            .show()
    }

    /**
     * save_success reflects only form validity. saveShipping returns as soon as its coroutine is
     * launched, so the network result is not known when this runs.
     */
    private fun onEditSaveClick() {
        var isSuccess = false
        if(isFormValid()) {
            saveShipping("SHIPPING_EDIT_EDIT_SHIPPING", editMode)
            isSuccess = true
        }

        val params = mapOf(
            "default_address" to binding.shippingEditDefaultCheck.isChecked.toString(),
            "save_success" to isSuccess.toString()
        )
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.addressEditSaveClick, params)
        }
    }

    /**
     * Opens the search screen and waits for its result, passing 92 as the request code. On
     * RESULT_OK it fills the postcode and main address, using "" for missing extras. Any other
     * result only resets the backgrounds and keeps the previous text.
     */
    private fun onSearchClick() {
        val searchClickUrl = if(editMode.isNewEntry()) StatUrls.addressAddSearchClick
            else StatUrls.addressEditSearchClick
        CoroutineScopeFactory.create().launch {
            StatSender.send(searchClickUrl)
        }

        activityScope.launch(exceptionHandler("")) {
            awaitActivityResult(
                Intent(this@ShippingEditActivity, ShippingSearchActivity::class.java)
                    .apply {
                        putExtra("from", from)
                        putExtra("sfrom", sfrom)
                    },
                92
            ).takeIf { it.resultCode == Activity.RESULT_OK }
                ?.let {
                    binding.shippingEditAddressPost.setBackgroundResource(R.drawable.input_text_view_gray100_bg)
                    binding.shippingEditAddressPost.text = it.data?.getStringExtra("shipping_search_post") ?: ""
                    binding.shippingEditAddressMain.setBackgroundResource(R.drawable.input_text_view_gray100_bg)
                    binding.shippingEditAddressMain.text = it.data?.getStringExtra("shipping_search_address") ?: ""
                } ?: run {
                    binding.shippingEditAddressPost.setBackgroundResource(R.drawable.input_text_view_gray100_bg)
                    binding.shippingEditAddressMain.setBackgroundResource(R.drawable.input_text_view_gray100_bg)
                }
        }
    }

    /**
     * Bound in INITIAL_ADD, where the checkbox is forced on, so default_address is sent as "true"
     * regardless of the checkbox.
     */
    private fun onAddSaveClick() {
        var isSuccess = false
        if(isFormValid()) {
            saveShipping("SHIPPING_EDIT_ADD_SHIPPING", editMode)
            isSuccess = true
        }

        val params = mapOf(
            "default_address" to "true",
            "save_success" to isSuccess.toString()
        )
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.addressAddSaveClick, params)
        }
    }

    /**
     * Bound in ADD mode; each tap flips the checkbox that saveShipping reads as isDefault.
     */
    private fun onAddDefaultToggle() { binding.shippingEditDefaultCheck.let { it.isChecked = !it.isChecked } }

    /**
     * Bound in ADD mode; default_address reports the checkbox as it is when tapped.
     */
    private fun onAddOkClick() {
        var isSuccess = false
        if(isFormValid()) {
            saveShipping("SHIPPING_EDIT_ADD_SHIPPING", editMode)
            isSuccess = true
        }

        val params = mapOf(
            "default_address" to binding.shippingEditDefaultCheck.isChecked.toString(),
            "save_success" to isSuccess.toString()
        )
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.addressAddSaveClick, params)
        }
    }

    /**
     * Bound in DEFAULT_EDIT, which saves with isDefault true, so default_address is sent as
     * "true".
     */
    private fun onEditOkClick() {
        var isSuccess = false
        if(isFormValid()) {
            saveShipping("SHIPPING_EDIT_EDIT_SHIPPING", editMode)
            isSuccess = true
        }

        val params = mapOf(
            "default_address" to "true",
            "save_success" to isSuccess.toString()
        )
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.addressEditSaveClick, params)
        }
    }

    /**
     * Bound in EDIT mode; flips the checkbox that saveShipping passes to editShipping.
     */
    private fun onEditDefaultToggle() { binding.shippingEditDefaultCheck.let { it.isChecked = !it.isChecked } }

    /**
     * The picker is given the area label view and the tel1 list; its return value is not used
     * here.
     */
    private fun onTel1Click() {
        activityScope.launch {
            AreaPicker.show(
                binding.shippingEditTel1InputArea,
                this@ShippingEditActivity,
                binding.root as ViewGroup,
                tel1Areas,
                titleTextResId = R.string.shipping_edit_tel_title
            )
        }
    }

    /**
     * Uses the index the picker returns. Index 0 empties and disables the number input and clears
     * any shown tel2 error; any other index enables the input.
     */
    private fun onTel2Click() {
        activityScope.launch {
            AreaPicker.show(
                binding.shippingEditTel2InputArea,
                this@ShippingEditActivity,
                binding.root as ViewGroup,
                    tel2Areas,
                titleTextResId = R.string.shipping_edit_tel_title
            ).let { i ->
                // the first area entry means no second phone number
                if(i == 0) {
                    binding.shippingEditTel2InputDefault.setText("")
                    binding.shippingEditTel2InputDefault.isEnabled = false
                    validateTel2(false)
                } else {
                    binding.shippingEditTel2InputDefault.isEnabled = true
                }
            }
        }
    }
}
