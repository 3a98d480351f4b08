/*
 * Shows an account-switch agreement screen that the user leaves only by agreeing. onCreate renders
 * the HTML agreement text, the optional account email and a policy line whose underlined words
 * become tappable links, then binds the agree button. A link tap opens the matching web page in a
 * popup. Agree calls UserRepository.acceptSwitch, reports any failure and finishes either way; the
 * back key is ignored.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.accountSwitch

import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import popup.PopupLauncher
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.coroutines.launch
import databinding.AccountSwitchAgreeActivityBinding
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import report.ErrorReporter
import text.HtmlFormatter

class AccountSwitchAgreeActivity : BaseActivity() {

    init {
        activityType = ActivityType.BOTTOM
    }

    private lateinit var binding: AccountSwitchAgreeActivityBinding
    /**
     * Set at the start of onCreate, before any link span exists, because the click handler reaches
     * activityScope and PopupLauncher through it.
     */
    private var activity: AccountSwitchAgreeActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity = this

        binding = DataBindingUtil.setContentView(activity!!, R.layout.account_switch_agree_activity)

        setAgreeText()
        setEmailText()
        setPolicyLinks()

        binding.accountSwitchAgreeButton.clicks().subscribe(::onAgreeClick)
    }

    /**
     * Empty and without super, so the back key neither finishes the activity nor passes the press
     * on.
     */
    override fun onBackPressed() {
        // 이동 막기
    }

    //============================================================================
    // Setter
    //============================================================================

    private fun setAgreeText() {
        val content = Html.fromHtml(getString(R.string.account_switch_agree_text_1))
        binding.accountSwitchAgreeText.text = content
    }

    private fun setEmailText() {
        // Without the account_email extra the email view keeps its layout text.
        if (!intent.hasExtra("account_email")) return
        val content = HtmlFormatter.toSpannable(getString(R.string.account_switch_agree_text_3, intent.getStringExtra("account_email")))
        binding.accountSwitchEmailText.text = content
    }

    private fun setPolicyLinks() {
        // 약관 링크 동적 생성
        val policy = getString(R.string.account_switch_agree_policy)
        val privacy = getString(R.string.account_switch_agree_privacy)
        // The click handler later compares link text with these same two labels, so only
        // underlined text equal to one of them opens a page.
        val content = getString(R.string.account_switch_agree_text_4, policy, privacy)
        val spanned = Html.fromHtml(content)

        // 밑줄만 클릭 가능한 링크로 교체
        val builder = SpannableStringBuilder(spanned)
        // getSpans returns an array snapshot, so swapping spans inside the loop does not disturb
        // iteration; for example, two <u> labels yield two UnderlineSpans, each becoming a
        // ClickableSpan over the same range.
        builder.getSpans(0, builder.length, UnderlineSpan::class.java).forEach {
            replaceUnderlineWithLink(builder, it)
        }

        binding.accountSwitchPolicyText.text = builder
        binding.accountSwitchPolicyText.isClickable = true
        // LinkMovementMethod delivers taps to the ClickableSpans; without it onClick would never
        // run.
        binding.accountSwitchPolicyText.movementMethod = LinkMovementMethod.getInstance()
        binding.accountSwitchPolicyText.highlightColor = ContextCompat.getColor(this, R.color.transparent)
        binding.accountSwitchPolicyText.setLinkTextColor(ContextCompat.getColor(this, R.color.gray700))
    }

    // 밑줄 제거하고 링크 연결하는 로직
    private fun replaceUnderlineWithLink(builder: SpannableStringBuilder, span: UnderlineSpan) {
        val start = builder.getSpanStart(span)
        val end = builder.getSpanEnd(span)
        val flags = builder.getSpanFlags(span)

        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Text is read from the captured range at tap time; text matching neither label
                // returns without opening anything.
                val linkText = builder.subSequence(start, end).toString()
                val policy = getString(R.string.account_switch_agree_policy)
                val privacy = getString(R.string.account_switch_agree_privacy)

                val url = when (linkText) {
                    policy -> WebUrls.myMenuPolicy
                    privacy -> WebUrls.myMenuPrivacy
                    else -> return
                }

                activity!!.activityScope.launch {
                    activity?.let { PopupLauncher.launch(it, url, "migrate_popup") }
                }
            }
        }, start, end, flags)

        // Only the ClickableSpan remains on the range, which draws its own default underline and
        // link colour.
        builder.removeSpan(span)
    }

    //============================================================================
    // Listener
    //============================================================================

    private fun onAgreeClick(o: Any) {
        // Any exception from acceptSwitch is caught and reported under the same tag, and finish
        // runs after success and failure alike.
        activityScope.launch {
            try {
                UserRepository.acceptSwitch(Throwable("ACCOUNT_SWITCH_AGREE_CLICK_AGREE"))
            } catch (e: Throwable) {
                ErrorReporter.report("ACCOUNT_SWITCH_AGREE_CLICK_AGREE")
            }
            finish()
        }
    }
}
