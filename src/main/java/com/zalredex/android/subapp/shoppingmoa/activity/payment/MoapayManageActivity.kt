/*
 * Screen that lists the user's registered Moapay payment methods and lets them add or remove one.
 * onCreate binds the layout and checks the network, then initLayout wires the buttons and
 * loadMoapayInfo fetches the methods. The fetched response is kept in moapayInfo, which
 * onAddMethodRequested and removeMoapayMethod both read, and showMoapayMethods redraws the list
 * from it. Signup and registration happen in a PaymentsActivity web view, whose result comes back
 * through onActivityResult as JSON. errorHandler turns forbidden, remove-conflict and other
 * failures into a dialog or a toast.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.payment

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.webview.PaymentsActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.MoapayInfoResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.MoapayMethod
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.PaymentApi
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenException
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import text.HtmlFormatter
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import dialog.AlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import toast.ProductToastNotifier
import kotlinx.coroutines.launch
import databinding.MoapayManageActivityBinding
import adapter.MoapayMethodAdapter
import util.NetworkChecker
import util.StatSender
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory
import com.zalredex.android.subapp.shoppingmoa.util.http.hasErrorCode
import com.zalredex.android.subapp.shoppingmoa.util.http.ErrorMessageParser
import extension.show
import extension.hide
import logging.ActivityLogger

class MoapayManageActivity : BaseActivity() {

    /**
     * Used inside click lambdas and coroutine blocks, where this would not refer to the activity.
     */
    val self = this
    /**
     * Lazy, so the adapter is built on first access in initLayout rather than while the activity
     * is being constructed.
     */
    private val adapter by lazy { MoapayMethodAdapter(self) }

    lateinit var binding: MoapayManageActivityBinding

    /**
     * Null until the first load finishes, then replaced after every load, removal or successful
     * registration result.
     */
    var moapayInfo: MoapayInfoResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.moapay_manage_activity)
        // With no connection the screen keeps only the bound layout: no click handlers, no data
        // load and no view stat.
        if (!NetworkChecker.isConnected(this)) return

        initLayout()
        loadMoapayInfo()

        val fromTo = mapOf("from" to from, "sfrom" to sfrom)
        // The view stat is sent in its own scope, separately from the data load on activityScope.
        CoroutineScopeFactory.create().launch {
            //  - 머니 관리_보기
            StatSender.send(
                url = StatUrls.moapayManagerView,
                params = fromTo
            )
        }
    }

    /**
     * 레이아웃 초기화
     */
    fun initLayout() {
        binding.moapayMethodList.adapter = adapter

        //  - + 등록하기
        binding.moapayManageAddBtn.clicks().subscribe {
            // Both add buttons send the same save-click stat and then run the same add flow.
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.moapayManagerSaveClick)
            }
            onAddMethodRequested()
        }

        //  - 첫 등록하기 버튼이 있는 카드 입니다.
        binding.moapayManageFirstAddButton.clicks().subscribe {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.moapayManagerSaveClick)
            }
            onAddMethodRequested()
        }

        //  - NavBar
        binding.toolbar.backButton.clicks().subscribe { finish() }

        //  - 첫 등록 안내 타이틀
        binding.moapayManageFirstTitle.text = HtmlFormatter.getResString(R.string.moapay_manage_add_first_title)
    }

    /**
     * 모아페이 머니 조회
     */
    fun loadMoapayInfo() {
        // The tag string is passed to exceptionHandler, and errorHandler below ignores it.
        activityScope.launch(exceptionHandler("MOAPAY_INFORMATION")) {
            ActivityLogger.start(self)
            val userAccessToken = UserRepository.userAuth.accessToken
            // Stored before display, so later add and remove actions work from this response.
            moapayInfo = PaymentApi.getMoapayMethods(userAccessToken)
            showMoapayMethods(moapayInfo)
            ActivityLogger.stop()
        }
    }

    /**
     * 모아페이 카드 등록 요청 이벤트
     */
    fun onAddMethodRequested() {
        // A missing userkey, including when no load has finished yet, sends the user to signup;
        // only above four methods is the limit dialog shown. For example, five stored methods show
        // the dialog, while four still let the user register a fifth.
        val methodList = moapayInfo?.moapayMethods
        val methodCount = methodList?.size ?: 0
        if (moapayInfo?.moapayUserkey == null) {
            openSignupPage()
        } else if (methodCount > 4) {
            AlertDialogBuilder(this)
                .setMessage(R.string.moapay_manage_max_count_dialog)
                .setPositiveButton(R.string.ok)
                .show()
        } else {
            // 카드 등록 페이지로 이동한다
            val params = mapOf("req_type" to "21")
            val paymentsMoapayRegisterUrl = WebUrls.paymentsMoapayRegister.appendParams(params)

            // Uses request code 131, the same as signup, so onActivityResult handles both results
            // the same way.
            Intent(self, PaymentsActivity::class.java)
                .putExtra("url", paymentsMoapayRegisterUrl.toString())
                .putExtra("webview_title", getString(R.string.webview_payments_moapay_add_title))
                .putExtra("back_button_visible", false)
                .let { self.startActivityForResult(it, 131) }
        }
    }

    /**
     * 모아페이 회원가입 웹 뷰 오픈
     */
    private fun openSignupPage() {
        val params = mapOf("req_type" to "21")
        val paymentsMoapaySignupUrl = WebUrls.paymentsMoapaySignup.appendParams(params)

        Intent(self, PaymentsActivity::class.java)
            .putExtra("url", paymentsMoapaySignupUrl.toString())
            .putExtra("webview_title", getString(R.string.webview_payments_moapay_add_title))
            .putExtra("back_button_visible", false)
            .let { self.startActivityForResult(it, 131) }
    }

    /**
     * 카드 리스트를 표시
     */
    fun showMoapayMethods(moapayInfoResponse: MoapayInfoResponse?) {
        // A null response counts as empty, so the empty layout shows and the list layout hides.
        val isEmpty = moapayInfoResponse == null || moapayInfoResponse.moapayMethods.isEmpty()

        binding.moapayEmptyLayout.show(isEmpty)
        binding.moapayLayout.hide(isEmpty)
        adapter.setItems(moapayInfoResponse?.moapayMethods)
    }

    /**
     * Remove 모아페이 카드
     */
    fun removeMoapayMethod(methods: MoapayMethod?) {
        if (!NetworkChecker.isConnected(this)) return

        // The card removal runs on activityScope under the MOAPAY_REMOVE tag, and its errors go
        // through errorHandler below.
        activityScope.launch(exceptionHandler("MOAPAY_REMOVE")) {
            ActivityLogger.start(self)

            val userAccessToken = UserRepository.userAuth.accessToken
            val moapayUserkey = moapayInfo?.moapayUserkey
            val payKey = methods?.payKey
            // Without a loaded userkey or a pay key, no request is made and the logger is stopped
            // before returning.
            if (moapayUserkey == null || payKey == null) {
                ActivityLogger.stop()
                return@launch
            }
            // The server answers with the updated info, which replaces the local copy before the
            // list is redrawn.
            moapayInfo = PaymentApi.removeMoapayMethod(userAccessToken, moapayUserkey, payKey)

            showMoapayMethods(moapayInfo)

            ProductToastNotifier.show(this@MoapayManageActivity, R.string.moapay_manage_delete_toast, isLong = false)

            ActivityLogger.stop()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request 131 with the success code is handled. Other results, missing data or a
        // missing moapay_info extra leave the current list unchanged.
        if (requestCode == 131 && resultCode == ResultCode.MOAPAY_REGISTER_SUCCESS) {
            if (data != null) {
                val moapayInfoJson = data.getStringExtra("moapay_info")
                if (moapayInfoJson != null) {
                    // The returned JSON is decoded with the same response type as the API, so the
                    // list can be redrawn without a new request.
                    val moapayInfoResponse = JsonConverter.json.decodeFromString(MoapayInfoResponse.serializer(), moapayInfoJson)
                    moapayInfo = moapayInfoResponse
                    showMoapayMethods(moapayInfoResponse)
                }
            }
        }
    }

    /**
     * 에러 핸들러
     */
    override val errorHandler: (String, Throwable) -> Unit = { _: String, e: Throwable ->
        when {
            // A forbidden error with either listed code shows a dialog whose OK button closes the
            // screen.
            e is ForbiddenException && (e.hasErrorCode("commerce_user:forbidden") || e.hasErrorCode("resource:forbidden")) -> {
                AlertDialogBuilder(self)
                    .setPositiveButton(R.string.ok) { finish() }
                    .setMessage(R.string.forbidden_error)
                    .show()
            }
            e is ConflictException && e.hasErrorCode("moapay_method:remove_failure") -> {
                // Joins the two parsed messages with a space, using orEmpty for null parts. For
                // example, a null primary and a secondary of "x" give " x".
                val errorMessage = ErrorMessageParser.primary(e).orEmpty() + " " + ErrorMessageParser.secondary(e).orEmpty()
                // OK reloads the methods, so the list shows the server's state after a failed
                // removal.
                AlertDialogBuilder(self)
                    .setPositiveButton(R.string.ok) { loadMoapayInfo() }
                    .setMessage(errorMessage)
                    .show()
            }
            else -> ProductToastNotifier.show(this@MoapayManageActivity, R.string.api_error)
        }
    }
}
