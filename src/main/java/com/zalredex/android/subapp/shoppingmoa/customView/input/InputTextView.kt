/*
 * Provides a labeled single-field text input built on ConstraintLayout, with an underline, help
 * and error texts, a clear button, an inner text view and a suggestion popup. Construction
 * inflates the layout and wires its listeners first, then reads XML attributes that set colors,
 * length limits, underline drawables and one of four input modes. Each edit passes through a
 * TextWatcher that clears the error, reformats phone or birthday digits with separators and
 * updates the clear button. Focus changes repaint the underline, swap the help text and close the
 * popup. The hasError flag, set only by setError, makes the error underline win over focus state.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.input

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomEditText
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomTextView
import text.HtmlFormatter
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import popup.ComparePopup
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import databinding.InputTextViewBinding2
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import extension.hide
import extension.show
import format.PhoneText
import com.jakewharton.rxbinding3.view.clicks

class InputTextView : ConstraintLayout {

    /**
     * Views are inflated before attributes are read because applyAttributes writes into the bound
     * views.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
        readAttributes(context, attrs)
    }

    /**
     * ERROR and FOCUS map straight to a drawable, while NORMAL picks the active or the disabled
     * drawable depending on whether the field holds text.
     */
    enum class UnderlineState { ERROR, FOCUS, NORMAL }

    private lateinit var binding:InputTextViewBinding2

    private val clearButton: AppCompatImageView get() = binding.inputClearButton
    private val helpTextView: CustomTextView get() = binding.inputHelpTextView
    private val errorTextView: CustomTextView get() = binding.inputErrorTextView
    private val titleTextView: CustomTextView get() = binding.inputTitle
    private val inputEdittextUnderline: View get() = binding.inputEdittextUnderline
    private var comparePopup: ComparePopup? = null

    val editText: CustomEditText get() = binding.inputEdittext
    val errorText: CharSequence get() = errorTextView.text ?: ""
    val helpText: CharSequence get() = helpTextView.text ?: ""
    val innerTextView: CustomTextView get() = binding.innerTextView
    val text: String get() = editText.text?.toString() ?: ""

    /**
     * Set only through setError; showErrorText shows a message without changing it.
     */
    private var hasError = false
    /**
     * These stay 0 until applyAttributes fills them, so setUnderLineBackground must not run before
     * that.
     */
    private var underlineActiveRes = 0
    private var underlineDisableRes = 0
    private var underlineErrorRes = 0

    /**
     * When true, losing focus blanks the help text; regaining focus restores it from _helpText.
     */
    private var clearHelpOnBlur = false
    /**
     * Keeps the configured help text so it can be shown again after being cleared on blur.
     */
    private var _helpText: String? = null
    private var inputType:InputType? = null
    /**
     * Once set, it is never reset here, so edits stop clearing the error for the rest of the
     * view's life.
     */
    private var isIgnoringTextChange = false

    enum class InputType { TEXT, PHONE_NUMBER, BIRTHDAY, PASSWORD }

    /**
     * A null activity is ignored. Otherwise, when the keyboard hides while this view reports
     * isFocused, focus moves to the window's decor view.
     */
    fun setActivity(activity: BaseActivity?) {
        if (activity == null) return
        KeyboardUtils.addVisibilityListener(activity, object : KeyboardUtils.VisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) {
                if (isFocused) { if (!visible) activity.window.decorView.requestFocus() }
            }
        })
    }

    /**
     * Only a true argument has any effect, and the button then appears only if the
     * inputClearButton attribute enabled it.
     */
    fun setClearButtonVisible(visible: Boolean) { if (visible.not()) return; clearButton.show(clearButton.isEnabled && visible) }
    fun setHelpText(text:String?) { _helpText = text; helpTextView.text = text }
    fun setInnerTextViewVisible(visible: Boolean) { innerTextView.show(innerTextView.isEnabled && visible) }
    fun ignoreTextChange() { isIgnoringTextChange = true }
    
    /**
     * The popup is created lazily on the first call. It is shown under the underline, offset up by
     * one pixel, only when the list is non-empty and the current text is non-empty and starts with
     * compareStartText; otherwise any open popup is dismissed.
     */
    fun showComparePopup(compareList: List<String>, compareStartText: String) {
        if (comparePopup == null) comparePopup = ComparePopup(this)
        if (compareList.isNotEmpty() && TextUtils.isEmpty(text).not() && text.startsWith(compareStartText)) {
            comparePopup?.run {
                showAsDropDown(inputEdittextUnderline, 0, -1)
                update(compareList, compareStartText)
            }
        } else comparePopup?.dismiss()
    }

    /**
     * Passing false paints the FOCUS underline whether or not the field has focus, and hides the
     * error text.
     */
    fun setError(isError: Boolean, errorMessage: String?) {
        hasError = isError
        setUnderLineBackground(if (isError) UnderlineState.ERROR else UnderlineState.FOCUS)
        errorTextView.text = errorMessage
        errorTextView.show(isError)
    }

    /**
     * A null state leaves the underline as it is. The message is always shown, and hasError is not
     * touched.
     */
    fun showErrorText(state: UnderlineState? = null, errorMessage: String?) {
        state?.run { setUnderLineBackground(this) }
        errorTextView.text = errorMessage
        errorTextView.show()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputTextView)
        applyAttributes(context, typedArray)
    }

    /**
     * Hides the title when the inputTitle attribute is empty, and otherwise shows it with that
     * text.
     */
    private fun applyAttributes(context:Context, typedArray: TypedArray) {
        typedArray.getString(R.styleable.InputTextView_inputTitle).let {
            if (TextUtils.isEmpty(it)) titleTextView.hide() else {
                titleTextView.show().run { titleTextView.text = it }
            }
        }
        val hintColorRes = ContextCompat.getColor(context, R.color.gray600)
        val textColorRes = ContextCompat.getColor(context, R.color.gray800)
        val innerTextColorRes = ContextCompat.getColor(context, R.color.gray800)
        typedArray.getColor(R.styleable.InputTextView_inputHintTextColor, hintColorRes).run { editText.setHintTextColor(this) }
        typedArray.getText(R.styleable.InputTextView_inputHint).run { editText.hint = this }
        typedArray.getColor(R.styleable.InputTextView_inputTextColor, textColorRes).run { editText.setTextColor(this) }
        typedArray.getDimensionPixelSize(R.styleable.InputTextView_inputTextSize, resources.getDimensionPixelSize(R.dimen.input_text_size)).run { editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, toFloat()) }
        // The default limit of 100 characters is replaced below for the phone, birthday and
        // password modes.
        typedArray.getInt(R.styleable.InputTextView_inputMaxLength, 100).run { editText.filters = arrayOf(InputFilter.LengthFilter(this)) }
        // This value is overwritten below for the phone and birthday modes and by
        // setPasswordVisible.
        editText.inputType = typedArray.getInt(R.styleable.InputTextView_android_inputType, 1)
        typedArray.getColor(R.styleable.InputTextView_inputInnerTextColor, innerTextColorRes).run { innerTextView.setTextColor(this) }
        typedArray.getBoolean(R.styleable.InputTextView_inputInnerTextBold, false).run { innerTextView.typeface = if(this) Typeface.DEFAULT_BOLD else Typeface.DEFAULT }
        typedArray.getBoolean(R.styleable.InputTextView_inputInnerTextEnable, false).run { innerTextView.isEnabled = this; innerTextView.show(this) }
        typedArray.getResourceId(R.styleable.InputTextView_inputUnderlineActive, R.drawable.input_text_view_underline_active).run { underlineActiveRes = this }
        typedArray.getResourceId(R.styleable.InputTextView_inputUnderlineDisable, R.drawable.input_text_view_underline_disable).run { underlineDisableRes = this }
        typedArray.getResourceId(R.styleable.InputTextView_inputUnderlineError, R.drawable.input_text_view_underline_error).run { underlineErrorRes = this }
        // Runs after the three drawable ids above are stored; with empty text it selects the
        // disabled underline.
        setUnderLineBackground(UnderlineState.NORMAL)
        // The enabled flag records whether the attribute allows a clear button, and the button
        // starts hidden whatever the flag.
        typedArray.getBoolean(R.styleable.InputTextView_inputClearButton, false).run { clearButton.isEnabled = this; clearButton.hide() }
        typedArray.getColor(R.styleable.InputTextView_inputHelpTextColor, textColorRes).run { helpTextView.setTextColor(this) }
        // Stored without being displayed; the help view first shows it when setHelpTextFocus runs
        // on a focus change.
        typedArray.getText(R.styleable.InputTextView_inputHelpText).run { _helpText = this?.toString() ?: "" }
        typedArray.getBoolean(R.styleable.InputTextView_inputClearHelpTextOnBlur, false).run { clearHelpOnBlur = this }

        // The attribute value is used as an ordinal index, so any value outside 0 to 3 throws.
        typedArray.getInt(R.styleable.InputTextView_inputType, InputType.TEXT.ordinal).let { InputType.values()[it] }.let { inputType ->
            this.inputType = inputType
            when(inputType) {
                InputType.PHONE_NUMBER -> {
                    editText.inputType = 3
                    // 17 fits the longest formatted number, e.g. "010 - 1234 - 5678" is 3+3+4+3+4
                    // = 17 characters.
                    editText.filters = arrayOf(InputFilter.LengthFilter(17))
                }
                InputType.BIRTHDAY -> {
                    editText.inputType = 3
                    // 14 fits a full formatted date, e.g. "1990 - 01 - 01" is 4+3+2+3+2 = 14
                    // characters.
                    editText.filters = arrayOf(InputFilter.LengthFilter(14))
                }
                InputType.PASSWORD -> {
                    // Starts hidden and keeps the inner text view hidden even if
                    // inputInnerTextEnable was set. Each click flips between the two input type
                    // values, treating 145 as the visible one.
                    setPasswordVisible(false)
                    innerTextView.hide()
                    innerTextView.setOnClickListener { setPasswordVisible(editText.inputType != 145) }
                    editText.filters = arrayOf(InputFilter.LengthFilter(15))
                }
                else -> Unit
            }
        }
        // Recycled last because every attribute read above needs the array.
        typedArray.recycle()
    }

    private fun setPasswordVisible(visible: Boolean) {
        // The label switches between two strings to match the mode, and the cursor is moved to the
        // end because changing the input type can reset it.
        editText.inputType = if (visible) 145 else 129
        innerTextView.text = if (visible.not()) "보이기" else "숨기기"
        editText.setSelection((editText.text?.length ?: 0))
    }

    private fun initViews(context: Context) {
        // Inflated without attaching and then added by hand, so the binding can be built from the
        // root view. The !! throws if the layout has no data binding.
        val view = LayoutInflater.from(context).inflate(R.layout.input_text_view, this, false)
        binding = DataBindingUtil.bind<InputTextViewBinding2>(view)!!
        addView(view)
        // Clears the text, keeps focus on the field and hides the keyboard.
        clearButton.clicks().subscribe { editText.setText(""); editText.requestFocus(); KeyboardUtils.hideKeyboard(context, editText) }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only changes that alter the length clear the error; a same-length replacement
                // keeps it. count > 0 marks typing as an addition for cursor placement.
                if (before != count && !isIgnoringTextChange) setError(false, "")
                formatInput(s.toString(), count > 0)
                setClearButtonVisible(s.isNotEmpty())
            }
            override fun afterTextChanged(editable: Editable) {

            }
        })
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editText.windowToken, 0)
                true
            } else false
        }
        editText.setOnFocusChangeListener { _, hasFocus ->
            try {
                // An error keeps the error underline on both gaining and losing focus.
                setUnderLineBackground(if (hasError) UnderlineState.ERROR else (if (hasFocus) UnderlineState.FOCUS else UnderlineState.NORMAL))
                setHelpTextFocus(hasFocus)
                if (hasFocus.not()) comparePopup?.dismiss()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        errorTextView.hide()
    }

    private fun setHelpTextFocus(hasFocus: Boolean) {
        // A null help text is treated as an empty string.
        val help = if (TextUtils.isEmpty(_helpText)) "" else _helpText
        if (clearHelpOnBlur && hasFocus.not()) helpTextView.text = "" else helpTextView.text = help
    }

    private fun setUnderLineBackground(state:UnderlineState) {
        when(state) {
            UnderlineState.ERROR -> inputEdittextUnderline.setBackgroundResource(underlineErrorRes)
            UnderlineState.FOCUS -> inputEdittextUnderline.setBackgroundResource(underlineActiveRes)
            UnderlineState.NORMAL -> {
                if (editText.text?.isNotEmpty() == true) inputEdittextUnderline.setBackgroundResource(underlineActiveRes)
                else inputEdittextUnderline.setBackgroundResource(underlineDisableRes)
            }
        }
    }

    /**
     * Only the phone and birthday modes reformat; other modes return at once.
     */
    private fun formatInput(input: String, isAdd: Boolean) {
        val formatInput = when(inputType) {
            InputType.PHONE_NUMBER -> formatPhoneNumber(PhoneText.digitsOnly(input))
            InputType.BIRTHDAY -> formatBirthday(PhoneText.digitsOnly(input))
            else -> { return }
        }

        if (input != formatInput) {
            val selection = editText.selectionStart
            // 설정 할때 마다 text change 이벤트가 발생해 구분
            editText.setText(formatInput)
            // On deletion (isAdd false), the old cursor is kept if it still fits; e.g. deleting
            // inside "010 - 123" keeps the caret in place. Additions always move the cursor to the
            // end.
            if (isAdd.not() && formatInput.length >= selection)
                editText.setSelection(selection)
            else
                editText.setSelection(formatInput.length)
        }
    }

    private fun formatBirthday(inputValue: String): String {
        // Splits the digits as year, month and day, e.g. "19900" becomes "1990 - 0" and "19900101"
        // becomes "1990 - 01 - 01"; 1 to 4 or more than 8 digits pass through unchanged.
        return when (inputValue.length) {
            in 5..6 -> {
                "${inputValue.substring(0, 4)} - ${inputValue.substring(4)}"
            }

            in 7..8 -> {
                "${inputValue.substring(0, 4)} - ${inputValue.substring(4, 6)} - ${inputValue.substring(6)}"
            }

            else -> {
                inputValue
            }
        }
    }

    private fun formatPhoneNumber(inputValue: String): String {
        // 4 to 6 digits split after 3, e.g. "0101" becomes "010 - 1"; 7 to 10 use 3-3-rest, e.g.
        // "0212345678" becomes "021 - 234 - 5678".
        return when (inputValue.length) {
            in 4..6 -> {
                "${inputValue.substring(0, 3)} - ${inputValue.substring(3)}"
            }

            in 7..10 -> {
                "${inputValue.substring(0, 3)} - ${inputValue.substring(3, 6)} - ${inputValue.substring(6)}"
            }

            // Eleven digits use 3-4-4, e.g. "01012345678" becomes "010 - 1234 - 5678"; shorter or
            // longer inputs pass through unchanged.
            11 ->{
                "${inputValue.substring(0, 3)} - ${inputValue.substring(3, 7)} - ${inputValue.substring(7)}"
            }

            else -> {
                inputValue
            }
        }
    }
}
