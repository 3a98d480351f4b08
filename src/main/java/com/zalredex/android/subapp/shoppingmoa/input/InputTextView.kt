/*
 * Builds a reusable input field on ConstraintLayout: it inflates a layout holding a title, an
 * EditText, an underline, a clear button, an inner text toggle, help text and error text, then
 * wires listener objects to those views. XML attributes set colors, size, length limit, underline
 * drawables and an input mode, and the mode then overrides the filters and keyboard type for
 * phone, birthday and password entry. setText reformats phone and birthday digits with " - "
 * separators and keeps the cursor in place. The underline drawable tracks error, focus and normal
 * states, while setError, setHelpText and setHelpTextFocus control what the error and help lines
 * show. inflateAndBind must run before anything else, because every view accessor reads through
 * the binding.
 */
package com.zalredex.android.subapp.shoppingmoa.input

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import databinding.InputTextViewBinding2
import format.PhoneText
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import com.zalredex.android.subapp.shoppingmoa.util.ViewClicks

class InputTextView : ConstraintLayout {
    private val className = InputTextView::class.java.canonicalName

    /**
     * Chooses which of the three underline drawable ids is applied; NORMAL also depends on whether
     * the field holds text.
     */
    enum class UnderlineState {
        ERROR,
        FOCUS,
        NORMAL
    }

    /**
     * applyTypedArray indexes values() by the integer inputType attribute, so the order is fixed:
     * 0 TEXT, 1 PHONE_NUMBER, 2 BIRTHDAY, 3 PASSWORD, and a value outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    enum class InputType {
        TEXT,
        PHONE_NUMBER,
        BIRTHDAY,
        PASSWORD
    }

    /**
     * Stays null with the context-only constructor, and in that case setText returns without
     * formatting.
     */
    private var inputType: InputType? = null
    /**
     * Kept apart from the view's text so setHelpTextFocus can bring it back after it was blanked
     * on blur.
     */
    private var storedHelpText : String? = null
    private var clearHelpOnBlur: Boolean = false

    /**
     * These stay 0 until attributes are read, and setBackgroundResource(0) removes the underline
     * background.
     */
    private var activeUnderlineRes = 0
    private var disabledUnderlineRes = 0
    private var errorUnderlineRes = 0

    /**
     * Created lazily by setDropdownList and then reused.
     */
    internal var dropdownPopupWindow: DropdownPopupWindow? = null
    internal var errorStatus = false
    internal var errorCustomized = false

    /**
     * Assigned in inflateAndBind, and the view accessors below fail if they are read before that.
     */
    private lateinit var binding: InputTextViewBinding2
    private val clearButton: ImageView
        get() = binding.inputClearButton

    val editText: EditText
        get() = binding.inputEdittext

    val errorText: CharSequence
        get() = errorTextView.text

    private val errorTextView: TextView
        get() = binding.inputErrorTextView

    private val helpTextView: TextView
        get() = binding.inputHelpTextView

    val innerTextView: TextView
        get() = binding.innerTextView

    private val inputEdittextUnderline: View
        get() = binding.inputEdittextUnderline

    private val titleTextView: TextView
        get() = binding.inputTitle

    /**
     * A null Editable is read as an empty string.
     */
    val text: String
        get() = (editText.text ?: "").toString()

    val isErrorVisible: Boolean
        get() = errorTextView.visibility == VISIBLE


    val helpText: CharSequence
        get() = helpTextView.text

    /**
     * No attributes are applied here, so inputType stays null, the underline ids stay 0 and the
     * stored help text stays null.
     */
    constructor(context: Context) : super(context) {
        inflateAndBind(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateAndBind(context)
        initFromAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateAndBind(context)
        initFromAttributesWithStyle(context, attrs, defStyleAttr)
    }

    private fun initFromAttributes(context: Context, attrs: AttributeSet?) {
        // This array is recycled at the end of applyTypedArray, so it must not be read after that
        // call.
        val typedArray: TypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InputTextView)
        applyTypedArray(context, typedArray)
    }

    /**
     * Groups 4, 2 and 2 digits: "19900" becomes "1990 - 0" and "1990051" becomes "1990 - 05 - 1".
     * Lengths 0 to 4 and over 8 are returned unchanged.
     */
    private fun formatAsBirthday(digitsOnly: String): String {
        var digitsOnly = digitsOnly
        when (digitsOnly.length) {
            in 5..6 -> digitsOnly = (digitsOnly.substring(0, 4) + " - "
                    + digitsOnly.substring(4))

            7, 8 -> digitsOnly = (digitsOnly.substring(0, 4) + " - "
                    + digitsOnly.substring(4, 6) + " - "
                    + digitsOnly.substring(6))
        }

        return digitsOnly
    }

    /**
     * Uses a 3-4-4 grouping for 11 digits ("01012345678" gives "010 - 1234 - 5678") and 3-3-rest
     * for 7 to 10 ("0101234" gives "010 - 123 - 4"). Lengths up to 3 or above 11 pass through
     * unchanged.
     */
    private fun formatAsPhoneNumber(digitsOnly: String): String {
        var digitsOnly = digitsOnly
        when (digitsOnly.length) {
            in 4..6 -> digitsOnly = (digitsOnly.substring(0, 3) + " - "
                    + digitsOnly.substring(3))

            11 -> digitsOnly = (digitsOnly.substring(0, 3) + " - "
                    + digitsOnly.substring(3, 7) + " - "
                    + digitsOnly.substring(7))

            in 7..10 -> digitsOnly = (digitsOnly.substring(0, 3) + " - "
                    + digitsOnly.substring(3, 6) + " - "
                    + digitsOnly.substring(6))
        }

        return digitsOnly
    }

    private fun setupBirthdayInput() {
        editText.inputType = android.text.InputType.TYPE_CLASS_PHONE
        // Allows 8 digits plus two three-character " - " separators, which is 14, and this
        // replaces the length filter set from the attribute.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8 + 6))
    }

    private fun setupPasswordInput() {
        setPasswordVisible(false)
        innerTextView.visibility = GONE
        innerTextView.setOnClickListener(PasswordToggleClickListener(this))
        // Replaces the attribute-derived length filter with a limit of 15. The inner toggle is
        // hidden even when it was enabled by the attribute.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
    }

    private fun setupPhoneNumberInput() {
        editText.inputType = android.text.InputType.TYPE_CLASS_PHONE
        // Allows 11 digits plus two " - " separators, which is 17 characters.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11 + 6))
    }

    /**
     * A null stored text is shown as empty. When clearHelpOnBlur is set, the help line is filled
     * only while focused, and otherwise the stored text is always shown.
     */
    internal fun setHelpTextFocus(focused: Boolean) {
        var helpText = storedHelpText
        if (helpText == null) {
            helpText = ""
        }
        if (clearHelpOnBlur) {
            if (focused) {
                helpTextView.text = helpText
            } else {
                helpTextView.text = ""
            }
        } else {
            helpTextView.text = helpText
        }
    }

    /**
     * After switching between the masked and visible password variations, the cursor is moved to
     * the end of the text and the inner label switches between its two strings.
     */
    internal fun setPasswordVisible(visible: Boolean) {
        if (visible) {
            editText.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            editText.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        innerTextView.text = if (visible) "숨기기" else "보이기"
        editText.setSelection(editText.text.length)
    }

    internal fun setUnderLineBackground(state: UnderlineState) {
        when (state) {
            UnderlineState.ERROR -> inputEdittextUnderline.setBackgroundResource(errorUnderlineRes)
            UnderlineState.FOCUS -> inputEdittextUnderline.setBackgroundResource(activeUnderlineRes)
            // The field counts as active whenever it holds text, even without focus.
            UnderlineState.NORMAL -> if (editText.text.isNotEmpty()) {
                inputEdittextUnderline.setBackgroundResource(activeUnderlineRes)
            } else {
                inputEdittextUnderline.setBackgroundResource(disabledUnderlineRes)
            }
        }
    }

    /**
     * Only sets the flag; this class does not read it.
     */
    fun enableErrorCustomize(){
        errorCustomized = true
    }

    /**
     * A null activity is ignored and no keyboard listener is registered.
     */
    fun setActivity(activity : BaseActivity?) {
        if (activity != null) {
            KeyboardUtils.addVisibilityListener(activity, ActivityVisibilityListener(activity, this))
        }
    }

    fun setClearButtonVisible(visible: Boolean) {
        // The enabled flag comes from the inputClearButton attribute, and a disabled button is
        // kept GONE whatever is requested.
        if (clearButton.isEnabled) {
            if (visible) {
                clearButton.visibility = VISIBLE
            } else {
                clearButton.visibility = GONE
            }
        } else {
            clearButton.visibility = GONE
        }
    }

    /**
     * The popup is shown only when the list is non-empty, the field is non-empty and its text
     * contains compareStartText; otherwise it is dismissed. For example, "abc@" with "@" shows it
     * just under the underline with a -1 pixel offset.
     */
    fun setDropdownList(compareList: List<String?>, compareStartText: String) {
        if (dropdownPopupWindow == null) {
            dropdownPopupWindow = DropdownPopupWindow(this)
        }

        if (compareList.isNotEmpty() && !TextUtils.isEmpty(text) && text.contains(compareStartText)) {
            dropdownPopupWindow!!.showAsDropDown(inputEdittextUnderline, 0, -1)
            dropdownPopupWindow!!.setList(compareList, compareStartText)
        } else {
            dropdownPopupWindow!!.dismiss()
        }
    }

    fun setError(isError: Boolean, text: String?) {
        errorStatus = isError
        // Clearing the error moves the underline to FOCUS rather than NORMAL, and the error text
        // is assigned even when it is hidden.
        setUnderLineBackground(
            when {
                isError -> UnderlineState.ERROR
                else -> UnderlineState.FOCUS
            }
        )
        errorTextView.text = text
        errorTextView.visibility = when {
            isError -> VISIBLE
            else -> GONE
        }
    }

    /**
     * Shows the error line without changing errorStatus, and a null state leaves the underline
     * untouched.
     */
    fun setErrorCustomText(underlineState: UnderlineState? = null, text: String?) {
        underlineState?.let { setUnderLineBackground(it) }
        errorTextView.text = text
        errorTextView.visibility = VISIBLE
    }

    /**
     * The text is shown at once, whatever the focus, and is also stored for later focus changes.
     */
    fun setHelpText(helpText: String?) {
        this.storedHelpText = helpText
        helpTextView.text = helpText
    }

    fun setInnerTextViewVisible(visible : Boolean) {
        // The enabled flag from inputInnerTextEnable acts as a gate, so a disabled inner view
        // stays GONE.
        if (innerTextView.isEnabled) {
            innerTextView.visibility = if (visible) VISIBLE else GONE
        } else {
            innerTextView.visibility = GONE
        }
    }

    private fun initFromAttributesWithStyle(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InputTextView, defStyleAttr, 0)
        applyTypedArray(context, typedArray)
    }

    private fun inflateAndBind(context: Context) {

        val inflater = LayoutInflater.from(context)
        // Inflating with attachToRoot false returns the layout root itself, which the binding
        // needs, and addView then attaches it.
        val rootView = inflater.inflate(R.layout.input_text_view, this, false)
        binding = DataBindingUtil.bind<InputTextViewBinding2>(rootView)!!
        addView(rootView)

        // Each listener receives this view, so they can call its internal members.
        ViewClicks.singleClicks(clearButton).subscribe(ClearButtonClickObserver(this, context))
        editText.addTextChangedListener(InputTextWatcher(this))
        editText.setOnEditorActionListener(EditorActionHandler(this, context))
        editText.onFocusChangeListener = FocusChangeHandler(this)

        errorTextView.visibility = GONE
    }

    private fun setText(text : String, fixedCursor : Boolean) {
        // Only PHONE_NUMBER and BIRTHDAY are reformatted; a null type and all other types return
        // early.
        val currentInputType = inputType ?: return

        val source = text
        val formattedText = when (currentInputType) {
            InputType.PHONE_NUMBER -> formatAsPhoneNumber(PhoneText.digitsOnly(text))
            InputType.BIRTHDAY -> formatAsBirthday(PhoneText.digitsOnly(text))
            else -> return
        }

        // Writing only when the text changes avoids firing text-change listeners again for an
        // identical value.
        if (source != formattedText) {
            val iniPosition = editText.selectionStart
            editText.setText(formattedText)

            // fixedCursor puts the cursor at the end. Otherwise the old position is kept unless
            // the new text is shorter, for example position 8 stays 8 in "010 - 123 - 4" (length
            // 13).
            val pos: Int = if (fixedCursor) {
                formattedText.length
            } else if (formattedText.length >= iniPosition) {
                iniPosition
            } else {
                formattedText.length
            }
            editText.setSelection(pos)
        }
    }

    private fun applyTypedArray(context: Context, typedArray: TypedArray) {
        val title = typedArray.getString(R.styleable.InputTextView_inputTitle)
        if (TextUtils.isEmpty(title)) {
            titleTextView.visibility = GONE
        } else {
            titleTextView.visibility = VISIBLE
            titleTextView.text = title
        }

        val defaultHelpTextColor = ContextCompat.getColor(context, R.color.gray600)
        val defaultBlackTextColor = ContextCompat.getColor(context, R.color.black)
        val defaultInnerTextColor = ContextCompat.getColor(context, R.color.gray800)

        val hintTextColor : Int = typedArray.getColor(R.styleable.InputTextView_inputHintTextColor, defaultHelpTextColor)
        editText.setHintTextColor(hintTextColor)

        val hint : CharSequence? = typedArray.getText(R.styleable.InputTextView_inputHint)
        editText.hint = hint

        val textColor : Int = typedArray.getColor(R.styleable.InputTextView_inputTextColor, defaultBlackTextColor)
        editText.setTextColor(textColor)

        // The default comes from a dimension resource, and the size is applied in pixels so it is
        // not scaled a second time.
        val textSize : Int = typedArray.getDimensionPixelSize(R.styleable.InputTextView_inputTextSize, getContext().resources.getDimensionPixelSize(R.dimen.input_text_size))
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

        // Defaults to 100 characters, and the phone, birthday and password setup below replace
        // this filter.
        val textMaxlength = typedArray.getInt(R.styleable.InputTextView_inputMaxLength, 100)
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(textMaxlength))

        // Applied before the type-specific setup, which overrides it for phone and birthday input.
        val inputTypeCode = typedArray.getInt(R.styleable.InputTextView_android_inputType, android.text.InputType.TYPE_CLASS_TEXT)
        editText.inputType = inputTypeCode

        val innerTextColor = typedArray.getColor(R.styleable.InputTextView_inputInnerTextColor, defaultInnerTextColor)
        innerTextView.setTextColor(innerTextColor)

        val innerTextEnable  = typedArray.getBoolean(R.styleable.InputTextView_inputInnerTextEnable, false)
        innerTextView.isEnabled = innerTextEnable
        innerTextView.visibility = if (innerTextEnable) VISIBLE else GONE

        val innerBold  = typedArray.getBoolean(R.styleable.InputTextView_inputInnerTextBold, false)
        innerTextView.typeface = if (innerBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

        activeUnderlineRes = typedArray.getResourceId(R.styleable.InputTextView_inputUnderlineActive, R.drawable.input_text_view_underline_active)
        disabledUnderlineRes = typedArray.getResourceId(R.styleable.InputTextView_inputUnderlineDisable, R.drawable.input_text_view_underline_disable)
        errorUnderlineRes = typedArray.getResourceId(R.styleable.InputTextView_inputUnderlineError, R.drawable.input_text_view_underline_error)
        // Runs after the ids are assigned, so an empty field gets the disabled drawable.
        setUnderLineBackground(UnderlineState.NORMAL)

        val clearButtonEnable = typedArray.getBoolean(R.styleable.InputTextView_inputClearButton, false)
        clearButton.isEnabled = clearButtonEnable
        // Starts hidden even when enabled, and setClearButtonVisible shows it later.
        clearButton.visibility = GONE

        val helpTextColor = typedArray.getColor(R.styleable.InputTextView_inputHelpTextColor, defaultBlackTextColor)
        helpTextView.setTextColor(helpTextColor)
        val helpText : CharSequence? = typedArray.getText(R.styleable.InputTextView_inputHelpText)
        // Only stored here: the help line stays blank until setHelpText or setHelpTextFocus writes
        // it.
        this.storedHelpText = (helpText ?: "").toString()
        clearHelpOnBlur = typedArray.getBoolean(R.styleable.InputTextView_inputClearHelpTextOnBlur, false)

        // A missing attribute gives 0, which is TEXT and needs no extra setup.
        inputType = InputType.values()[typedArray.getInt(R.styleable.InputTextView_inputType, 0)]

        inputType?.let {
            when (it) {
                InputType.BIRTHDAY -> setupBirthdayInput()
                InputType.PHONE_NUMBER -> setupPhoneNumberInput()
                InputType.PASSWORD -> setupPasswordInput()
                else -> {}
            }
        }

        typedArray.recycle()
    }
}
