/*
 * Builds an account-switch screen whose three text views are filled from string resources parsed
 * as HTML, with the underlined parts of the policy text replaced by link spans. onCreate sets the
 * enter animation, inflates the layout with data binding, logs a view event, launches
 * MigrationLoadAction, fills the texts and then subscribes the close control and the main button
 * to single-click streams. Back presses are routed through the UI coroutine scope, and finish adds
 * an exit animation.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.accountSwitch

import coroutine.CoroutineScopeFactory
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import databinding.AccountSwitchNewActivityBinding
import com.zalredex.android.subapp.shoppingmoa.util.ViewClicks
import kotlinx.coroutines.launch

class AccountSwitchNewActivity : BaseActivity() {
    private val tag = AccountSwitchNewActivity::class.java.canonicalName
    private lateinit var binding: AccountSwitchNewActivityBinding

    /**
     * Assigned in onCreate just before the binding call dereferences it with !!, so that
     * assignment must stay first.
     */
    private var activity: AccountSwitchNewActivity? = null

    // Swaps each underline span for a clickable link span over the same range
    private fun replaceUnderlineWithLink(spannable: SpannableStringBuilder, span: UnderlineSpan) {
        // Start, end and flags are read before removeSpan, because a detached span no longer
        // reports its position.
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        val flags = spannable.getSpanFlags(span)
        spannable.setSpan(UnderlineLinkSpan(this, spannable, start, end), start, end, flags)
        spannable.removeSpan(span) // 기존 Span 제거
    }

    private fun setupText1(){
        val text1 = Html.fromHtml(getString(R.string.account_switch_new_text_1));
        binding.accountSwitchNewText1.text = text1
    }

    private fun setupText2(){
        val text2 = Html.fromHtml(getString(R.string.account_switch_new_text_2));
        binding.accountSwitchNewText2.text = text2
    }

    private fun setupPolicyText(){
        val safePrivacy1 = getString(R.string.account_switch_new_policy)
        val safePrivacy2 = getString(R.string.account_switch_new_privacy)
        // Both labels are substituted into the format string before HTML parsing, so their
        // underline spans come from the parsed result.
        val format = getString(R.string.account_switch_new_text_4, safePrivacy1, safePrivacy2)
        val spanned = Html.fromHtml(format);
        val spannable = SpannableStringBuilder(spanned)

        // getSpans returns an array, so replacing spans inside the loop does not disturb the
        // iteration.
        spannable.getSpans(0, spannable.length, UnderlineSpan::class.java).forEach { span ->
            replaceUnderlineWithLink(spannable, span)
        }

        binding.accountSwitchNewText4.text = spannable

        binding.accountSwitchNewText4.isClickable = true
        // LinkMovementMethod passes taps inside the text on to the clickable spans it contains.
        binding.accountSwitchNewText4.movementMethod = LinkMovementMethod.getInstance()
        // The transparent highlight removes the coloured background on a pressed link.
        binding.accountSwitchNewText4.highlightColor = ContextCompat.getColor(this, R.color.transparent)
        binding.accountSwitchNewText4.setLinkTextColor(ContextCompat.getColor(this, R.color.gray700))

    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.bottom_out)
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called here, so the default back handling happens only if the
        // launched block performs it.
        getUiScope().launch(block = BackPressedAction(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with the bottom_out exit in finish.
        overridePendingTransition(R.anim.top_in, R.anim.hold)
        activity = this

        binding = DataBindingUtil.setContentView(activity!!, R.layout.account_switch_new_activity)

        //최초 팝업 진입 표시
        HsmoaApplication.firebaseAnalytics.logEvent("migrate_popup_view", null)
        // Runs in a new scope from the factory, not in getUiScope.
        CoroutineScopeFactory.create().launch(block = MigrationLoadAction(this))

        setupText1()
        setupText2()
        setupPolicyText()

        ViewClicks.singleClicks(binding.accountSwitchNewClose)
            .subscribe(CloseClickListener(this))

        ViewClicks.singleClicks(binding.accountSwitchNewButton)
            .subscribe(ButtonClickListener(this))

    }
}
