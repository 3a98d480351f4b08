/*
 * A footer view for MainActivity that shows a notice, a company name and a table of company info
 * rows from a stored preference, plus policy and privacy links. initLayout has to run first: it
 * stores the activity, looks up the child views, subscribes to link clicks and then calls
 * loadFooter. Until it runs, every view field is null and addCompanyInfoRow does nothing. When
 * online, a link click sends a stat and opens the matching web page through PopupLauncher inside
 * the activity's scope.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.layout

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TableLayout
import android.widget.TableRow
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomTextView
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.companyInfo.CompanyInfo
import com.zalredex.android.subapp.shoppingmoa.data.model.companyInfo.MainFooter
import util.Logger
import util.NetworkChecker
import util.PrefStore
import util.StatSender
import kotlinx.coroutines.launch
import popup.PopupLauncher
import coroutine.CoroutineScopeFactory
import com.jakewharton.rxbinding3.view.clicks

class MainFooterLayout(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr)  {
    /**
     * Set by initLayout through a cast, so passing a non-null Activity that is not a MainActivity
     * throws ClassCastException there.
     */
    private var activity            : MainActivity?             = null
    private var companyInfoTable    : TableLayout?              = null
    private var companyText         : CustomTextView?           = null
    private var noticeText          : CustomTextView?           = null
    private var policyTitle         : CustomTextView?           = null
    private var privacyTitle        : CustomTextView?           = null

    // *****************************************************************************************
    // - 함수 : onPolicyClicked
    // - 용도 : 이용약관 클릭
    // *****************************************************************************************
    private fun onPolicyClicked(activity: Activity?, param: Any) {
        // When offline, a click does nothing: no stat is sent and no popup opens. The stat goes
        // out on a scope from CoroutineScopeFactory.create() rather than activityScope, so it is
        // sent even when activityScope is null and no popup opens.
        if (!NetworkChecker.isConnected(this.activity)) return
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.myMenuPolicyClick)
        }
        this.activity?.let { mainActivity ->
            mainActivity.activityScope?.launch {
                (activity as MainActivity?)?.let {
                    PopupLauncher.launch(it, WebUrls.myMenuPolicy, "footer")
                }
            }
        }
    }
    // *****************************************************************************************
    // - 함수 : onPrivacyClicked
    // - 용도 : 개인정보처리방침 클릭
    // *****************************************************************************************
    private fun onPrivacyClicked(activity: Activity?, param: Any) {
        // Same flow as onPolicyClicked, but with the privacy stat and the privacy page.
        if (!NetworkChecker.isConnected(this.activity)) return
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.myMenuPrivacyClick)
        }
        this.activity?.let { mainActivity ->
            mainActivity.activityScope?.launch {
                (activity as MainActivity?)?.let {
                    PopupLauncher.launch(it, WebUrls.myMenuPrivacy, "footer")
                }
            }
        }
    }
    // *****************************************************************************************
    // - 함수 : addCompanyInfoRow
    // - 용도 : 회사정보 row 추가
    // *****************************************************************************************
    @SuppressLint("InflateParams")
    fun addCompanyInfoRow(companyInfo: CompanyInfo) {
        activity?.let {
            // The row is inflated with the table as parent for its layout params but not attached;
            // addView then appends it, and earlier rows stay, so every loadFooter call adds a new
            // set.
            val tableRow = LayoutInflater.from(it).inflate(R.layout.main_footer_table_layout, companyInfoTable, false) as TableRow
            tableRow.findViewById<CustomTextView>(R.id.footer_table_title).text = companyInfo.title
            tableRow.findViewById<CustomTextView>(R.id.footer_table_message).text = companyInfo.message
            companyInfoTable?.addView(tableRow)
        }
    }
    // *****************************************************************************************
    // - 함수 : initLayout
    // - 용도 : 초기화
    // *****************************************************************************************
    fun initLayout(activity: Activity?) {
        Logger.log("TimelineProductItemLayout")
        this.activity = activity as MainActivity?

        companyInfoTable= findViewById(R.id.company_info_table)
        companyText     = findViewById(R.id.main_footer_company_text)
        noticeText      = findViewById(R.id.main_footer_notice)
        policyTitle     = findViewById(R.id.main_footer_policy_title)
        privacyTitle    = findViewById(R.id.main_footer_privacy_title)

        policyTitle?.let {
            // Each tap's value arrives as param, which the handler ignores; the activity argument
            // given to initLayout is passed along.
            it.clicks()?.subscribe { param -> onPolicyClicked(activity, param) }
        }
        privacyTitle?.let {
            it.clicks()?.subscribe { param -> onPrivacyClicked(activity, param) }
        }

        // Runs last because loadFooter writes into the views found above.
        loadFooter()
    }

    @SuppressLint("SetTextI18n")
    fun loadFooter() {
        // When nothing is stored under the key, the default goes to MainFooter.parse; a null
        // result leaves all footer views as they were.
        val footerStr = PrefStore.get(PrefKey.MAIN_FOOTER, "")
        val footer = MainFooter.parse(footerStr)
        footer?.let {
            // Each text view is filled only if initLayout found it, and rows are added in list
            // order, one per companyInfo entry.
            notice@ noticeText?.let { noticeText ->
                noticeText.text = it.notice
            }
            company@ companyText?.let { companyText ->
                companyText.text = it.companyName
            }
            info@ for (companyInfo in it.companyInfo) {
                addCompanyInfoRow(companyInfo)
            }
        }
    }
}
