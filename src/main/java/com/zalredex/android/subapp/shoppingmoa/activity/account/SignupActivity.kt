/*
 * Runs the email sign-up screen. On creation it sends view statistics, then keeps the sign-up
 * button enabled only while the email field, the password field and the three mandatory consent
 * boxes are all filled. On submit it validates both fields, calls UserRepository.signup, logs
 * completion and opens SignupSuccessActivity. The consent checkboxes and the all-agree box keep
 * each other in step through their listeners, and every change ends in updateAllAgreeCheckbox and,
 * for mandatory boxes, updateSignupButton. The activity pushes itself onto ActivityTracker in
 * onCreate and pops itself in onBackPressed.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.account

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton

import androidx.databinding.DataBindingUtil

import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException

import utils.InputValidator
import utils.PasswordCheckResult

import com.zalredex.android.subapp.shoppingmoa.util.http.isDuplicateEmail
import com.zalredex.android.subapp.shoppingmoa.util.http.isForbiddenEmail
import com.zalredex.android.subapp.shoppingmoa.util.http.isInvalidEmail
import com.zalredex.android.subapp.shoppingmoa.util.http.isRestrictedEmail
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory
import databinding.SignupActivityBinding
import popup.PopupLauncher
import login.LoginHistory
import tracker.ActivityTracker
import util.StatSender
import toast.ProductToastNotifier

import kotlinx.coroutines.launch
import com.jakewharton.rxbinding3.view.clicks
import text.HtmlFormatter

class SignupActivity : BaseActivity() {
    lateinit var binding: SignupActivityBinding

    /**
     * Alias for the activity, passed as the context inside apply blocks and lambdas where this
     * would refer to another receiver.
     */
    private val self = this

    /**
     * Checks run top to bottom and the first match wins: an invalid-email bad request, then a
     * duplicate-email conflict, then a forbidden or restricted conflict. Any other
     * BadRequestException or ConflictException falls to the generic API error message. The String
     * argument is ignored.
     */
    private var apiErrorHandler: (String, Throwable) -> Unit = { _, ex ->
        when {
            ex is BadRequestException && ex.isInvalidEmail() -> { ProductToastNotifier.show(self, R.string.signup_email_error_default) }
            // 이미 가입된 이메일 주소입니다.
            ex is ConflictException && ex.isDuplicateEmail() -> { ProductToastNotifier.show(self, R.string.signup_email_error_duplicate) }
            ex is ConflictException && ( ex.isForbiddenEmail() || ex.isRestrictedEmail() ) -> { ProductToastNotifier.show(self, R.string.signup_email_error_forbidden) }
            else -> { ProductToastNotifier.show(self, R.string.api_error) }
        }
    }

    /**
     * A getter rather than a stored copy, so every read returns the current apiErrorHandler.
     */
    override val errorHandler: (String, Throwable) -> Unit get() = apiErrorHandler

    /**
     * Sign-up source sent with the completion statistic; it is set once in onCreate and is
     * read-only outside this class.
     */
    var trigger: String = ""
        private set

    /**
     * Pops the ActivityTracker entry pushed in onCreate before the default back handling runs; the
     * title bar back button also ends up here.
     */
    override fun onBackPressed() {
        ActivityTracker.pop()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.push(this@SignupActivity)

        binding = DataBindingUtil.setContentView(this, R.layout.signup_activity)

        val statParams = mapOf(
            "from" to from,
            "from_compo" to fromCompo
        )
        // launch returns at once, so the layout and listeners below are set up without waiting for
        // the statistics, analytics and referrer calls.
        CoroutineScopeFactory.create().launch {
            StatSender.sendWithFrom(StatUrls.signupViewOld, from)

            StatSender.send(
                StatUrls.signupView,
                statParams
            )
            HsmoaApplication.analytics.logEvent(
                "signup_view",
                Bundle().apply { putString("fro", from) }
            )
            setReferrer(from)
            trackScreen("signup")
        }

        // 지정된 값이 아니면 etc 로 취급
        trigger = intent.getStringExtra("trigger")?.takeIf {
            // Example: "cart" is kept, while "home" or a missing extra both become "etc".
            it in listOf("itemdetail_commerce", "cart", "mymenu")
        } ?: "etc"

        // 초기화

        // 화면 닫기
        binding.titleBar.backButton.clicks().subscribe { onBackClick(it) }

        // 이메일 입력
        binding.emailInputTextView.editText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every keystroke, refreshing the suggestion popup and the button state
                // together.
                binding.emailInputTextView.showComparePopup(emailDomains, "@")
                refreshSignupButton()
            }
        })
        binding.passwordInputTextView.editText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The inner view shows only while the password is non-empty.
                binding.passwordInputTextView.setInnerTextViewVisible(s.isNotEmpty())
                refreshSignupButton()
            }
        })

        // 모두동의
        binding.checkBoxTermsAllAgree.setOnClickListener { onAllAgreeClick(it) }

        // 모두동의 레이블 누를 시 모두동의 체크박스 클릭
        binding.termsAllTextView.clicks().subscribe { onTermsClick(it) }
        binding.checkboxTermsAgree.apply {
            setOnCheckedChangeListener { buttonView, isChecked ->
                onTermsCheckedChanged(buttonView, isChecked)
            }
        }

        // 약관 텍스트 포맷
        binding.policyTextView.apply {
            text = HtmlFormatter.toSpannable(text.toString())
            clicks().subscribe {
                onPolicyClick(it)
            }
        }

        // 개인 정보 수집 및 이용
        binding.checkboxPrivacy.apply {
            setOnCheckedChangeListener { buttonView, isChecked ->
                onPrivacyCheckedChanged(buttonView, isChecked)
            }
        }

        // 개인 정보 수집 및 이용 포멧
        binding.privacyTextView.apply {
            text = HtmlFormatter.toSpannable(text.toString())
            clicks().subscribe {
                onPrivacyClick(it)
            }
        }

        // The age box is mandatory, so like terms and privacy it updates both the all-agree box
        // and the sign-up button.
        binding.checkboxOver14.apply {
            setOnCheckedChangeListener { buttonView, isChecked ->
                onMandatoryCheckedChanged(buttonView, isChecked)
            }
        }

        // Promotion consent is optional, so its listener updates only the all-agree box and never
        // the sign-up button.
        binding.checkboxPromotion.apply {
            setOnCheckedChangeListener { buttonView, isChecked ->
                onMarketingCheckedChanged(buttonView, isChecked)
            }
        }

        // 회원가입하기
        binding.signupSignupButton.apply {
            // Starts disabled until updateSignupButton sees every required input.
            isEnabled = false
            clicks().subscribe {
                onSignupClick(it)
            }
        }

        addViewExceptFromKeyboardHiding(binding.emailInputTextView)
        addViewExceptFromKeyboardHiding(binding.passwordInputTextView)
        addViewExceptFromKeyboardHiding(binding.signupSignupButton)

    }

    private fun onSignupClick(o: Any?) {
        activityScope.launch(exceptionHandler("SIGNUP_CLICK_SIGNUP")) {
            StatSender.sendWithFrom(StatUrls.signupSubmit, from)
            StatSender.send(StatUrls.signupSubmitClick)
            HsmoaApplication.analytics.logEvent("signup_submit", null)
            // The submit statistics above are sent before this check, so they are recorded even
            // when the button is disabled.
            if (!binding.signupSignupButton.isEnabled) {
                return@launch
            }
            // 두 항목 모두 검사해 각각의 오류를 표시
            val emailValid = isEmailValid()
            val passwordValid = isPasswordValid()
            if (!emailValid || !passwordValid) {
                return@launch
            }

            // If signup throws, the coroutine stops here and the failure goes to the exception
            // handler given to launch. The completion statistic, login type and success screen
            // below are then skipped.
            UserRepository.signup(
                binding.emailInputTextView.text,
                binding.passwordInputTextView.text,
                binding.checkboxPromotion.isChecked,
                binding.checkboxTermsAgree.isChecked,
                binding.checkboxPrivacy.isChecked,
                Throwable("SIGNUP_CLICK_SIGNUP")
            )

            StatSender.sendWithFrom(
                StatUrls.signupDone,
                mapOf(
                    "type" to "hsmoa",
                    "trigger" to trigger,
                ),
                from
            )
            HsmoaApplication.analytics.logEvent("signup_done", null)
            // Reached only after signup returned without throwing.
            LoginHistory.saveLoginType("hsmoa")

            val intent = Intent()
            intent.setClass(this@SignupActivity, SignupSuccessActivity::class.java)
            intent.putExtra("from", from)
            intent.putExtra("from_compo", "submit")
            intent.putExtra("request_code", requestCode)
            // Passes on from and the base class requestCode, and sets from_compo to "submit" for
            // the success screen.
            awaitActivityResult(intent, requestCode)
        }
    }

    private fun onBackClick(o: Any?) {
        // The back statistic is sent in its own scope, so the screen closes without waiting for
        // it.
        CoroutineScopeFactory.create().launch{
            StatSender.send(StatUrls.signupBackClick)
        }
        HsmoaApplication.analytics.logEvent("signup_back", null)
        onBackPressed()
    }

    /**
     * isChecked is read before any box changes, and each setter fires that box's listener. When
     * checking all, the first three cascades briefly uncheck the all-agree box because promotion
     * is still false. Setting promotion last makes all four true, so the all-agree box ends
     * checked again.
     */
    private fun onAllAgreeClick(view: View) {
        binding.run {
            val isChecked = checkBoxTermsAllAgree.isChecked
            checkboxTermsAgree.isChecked = isChecked
            checkboxPrivacy.isChecked = isChecked
            checkboxOver14.isChecked = isChecked
            checkboxPromotion.isChecked = isChecked
        }
    }

    private fun onTermsClick(o: Any?) {
        // performClick on a CompoundButton toggles it and then runs its click listener, so tapping
        // the label behaves exactly like tapping the box and reaches onAllAgreeClick.
        binding.checkBoxTermsAllAgree.performClick()
    }

    private fun onTermsCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        updateAllAgreeCheckbox()
        updateSignupButton()
    }

    private fun onPolicyClick(o: Any?) {
        activityScope.launch {
            PopupLauncher.launch(self, WebUrls.myMenuPolicy, from)
        }
    }

    private fun onPrivacyCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        updateAllAgreeCheckbox()
        updateSignupButton()
    }

    private fun onPrivacyClick(o: Any?) {
        activityScope.launch {
            PopupLauncher.launch(self, WebUrls.myMenuPrivacyAgree, from)
        }
    }

    private fun onMandatoryCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        updateAllAgreeCheckbox()
        updateSignupButton()
    }

    private fun onMarketingCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        updateAllAgreeCheckbox()
    }

    /**
     * True only when all four boxes are checked, optional promotion included. Setting isChecked in
     * code does not run the click listener, so this never loops back into onAllAgreeClick.
     */
    private fun updateAllAgreeCheckbox() {
        binding.run {
            val isChecked = checkboxTermsAgree.isChecked &&
                    checkboxPrivacy.isChecked &&
                    checkboxOver14.isChecked &&
                    checkboxPromotion.isChecked
            checkBoxTermsAllAgree.isChecked = isChecked
        }
    }

    /**
     * Example: with both fields filled, terms and privacy checked and the age box unchecked, the
     * button stays gray and disabled. Only non-empty length is checked here; format is left to
     * validateEmail and validatePassword on submit.
     */
    private fun updateSignupButton() {
        val isMandatoryChecked = binding.checkboxTermsAgree.isChecked &&
                binding.checkboxPrivacy.isChecked &&
                binding.checkboxOver14.isChecked
        if (
                (binding.emailInputTextView.text.length > 0) &&
                (binding.passwordInputTextView.text.length > 0) &&
                isMandatoryChecked
        ) {
            binding.signupSignupButton.apply {
                setBackgroundResource(R.drawable.orange500_radius_4dp)
                isEnabled = true
            }
        } else {
            binding.signupSignupButton.apply {
                setBackgroundResource(R.drawable.gray200_radius_4dp_bg)
                isEnabled = false
            }
        }
    }

    private fun refreshSignupButton() {
        updateSignupButton()
    }

    /**
     * Passed with "@" to showComparePopup on every email text change.
     */
    private val emailDomains = listOf(
        "naver.com",
        "gmail.com",
        "nate.com",
        "daum.net",
        "hanmail.net"
   )

    /**
     * Emptiness is checked before format, so an empty field shows the default message rather than
     * the format message. It returns at the first failure and leaves that error shown on the
     * field.
     */
    private fun validateEmail(): Boolean {
        val email = binding.emailInputTextView.text
        val isFilled = InputValidator.isFilled(email)
        if (!isFilled) {
            binding.emailInputTextView.setError(true, getString(R.string.signup_email_error_default))
            return false
        }

        val isValid = InputValidator.isEmail(email)
        if (!isValid) {
            binding.emailInputTextView.setError(true, getString(R.string.signup_email_error_email_validate))
            return false
        }
        return true
    }

    private fun validatePassword(): Boolean {
        // PASS is the only success. LENGTH_CHARACTER gets its own message, and every other result
        // shares the continuous-character message.
        return when (InputValidator.checkPassword(binding.passwordInputTextView.text)) {
            PasswordCheckResult.PASS -> {
                true
            }
            PasswordCheckResult.LENGTH_CHARACTER -> {
                binding.passwordInputTextView.setError(true, getString(R.string.signup_password_error_length_char))
                false
            }
            else -> {
                binding.passwordInputTextView.setError(true, getString(R.string.signup_password_error_continuous))
                false
            }
        }
    }

    /**
     * Wrappers used by onSignupClick; on failure, each call also sets the field's error message.
     */
    private fun isEmailValid(): Boolean = validateEmail()
    private fun isPasswordValid(): Boolean = validatePassword()

    override fun onResume() {
        super.onResume()

        // Reports this screen name on every resume, in addition to the "signup" name tracked once
        // from onCreate.
        self.trackScreen("회원가입")
    }
}
