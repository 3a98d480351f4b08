/*
 * Runs a developer screen that lists user, token, URL and phone details and wires each of its
 * buttons to a listener object that receives this activity. onCreate calls initDevModeView, which
 * sets the layout, subscribes a single-click stream for every button and then, only when the
 * network is connected, launches an IO coroutine, fills the list through loadUserInfo and follows
 * user updates. loadUserInfo rebuilds userInfoItems, which the adapter displays and
 * buildUserInfoText flattens into text. onResume launches ResumeUserInfoAction on activityScope
 * every time the screen comes back.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.devMode

import coroutine.CoroutineScopeFactory
import android.content.Context
import android.os.Build
import android.os.Bundle
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.item.DevInfoHeader
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.item.DevInfoItem
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.item.DevUserInfo
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.adapter.DevInfoAdapter
import com.zalredex.android.subapp.shoppingmoa.activity.main.LogViewState
import com.zalredex.android.subapp.shoppingmoa.activity.main.moaChart.MoaChartPreference
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.searchPlaceHolder.SearchPlaceHolder
import com.zalredex.android.subapp.shoppingmoa.data.model.user.HsmoaAccount
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository
import com.zalredex.android.subapp.shoppingmoa.firebase.FCMService
import device.DeviceIdProvider
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import util.NetworkChecker
import com.zalredex.android.subapp.shoppingmoa.util.ViewClicks
import com.google.firebase.iid.FirebaseInstanceId
import android.view.View
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

/**
 * Developer screen, opened behind the password gate (DevModePasswordActivity): it shows the info
 * layout (initDevModeView) at once.
 */
class DevModeActivity : BaseActivity() {
    // region 클래스명 및 관련 변수
    private val className = DevModeActivity::class.java.canonicalName
    // endregion

    private val dev_mode_server_list_btn: View by lazy { findViewById(R.id.dev_mode_server_list_btn) }
    /**
     * These views are looked up lazily, and lazy keeps whatever the first lookup returns, so none
     * of them may be read before setContentView in initDevModeView has run.
     */
    private val dev_mode_ab_test_list_btn: View by lazy { findViewById(R.id.dev_mode_ab_test_list_btn) }
    private val dev_mode_commerce_test_btn: View by lazy { findViewById(R.id.dev_mode_commerce_test_btn) }
    private val dev_mode_token_test_list_btn: View by lazy { findViewById(R.id.dev_mode_token_test_list_btn) }
    private val dev_mode_web_cache_clear_btn: View by lazy { findViewById(R.id.dev_mode_web_cache_clear_btn) }
    private val dev_mode_enable_log_view_toggle: ToggleButton by lazy { findViewById(R.id.dev_mode_enable_log_view_toggle) }
    private val dev_mode_recent_log_btn: View by lazy { findViewById(R.id.dev_mode_recent_log_btn) }
    private val dev_mode_action_copy: View by lazy { findViewById(R.id.dev_mode_action_copy) }
    private val dev_mode_action_share: View by lazy { findViewById(R.id.dev_mode_action_share) }
    private val dev_mode_action_to_bas: View by lazy { findViewById(R.id.dev_mode_action_to_bas) }
    private val dev_mode_user_info_recycler_view: RecyclerView by lazy { findViewById(R.id.dev_mode_user_info_recycler_view) }

    // region cycle methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter animation set here pairs with the bottom_out exit animation set in finish.
        overridePendingTransition(R.anim.top_in, R.anim.hold)
        initDevModeView()
    }

    override fun onDestroy() {
        // The adapter is built with this activity, so it is detached before super.onDestroy to
        // drop the list's reference to it.
        clearRecyclerView()
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // This is called after super.finish so that the exit animation applies to this close.
        overridePendingTransition(0, R.anim.bottom_out)
    }
    // endregion

    // region etc methods
    fun openBasApp(context: Context?): Boolean {
        try {
            context?.packageManager?.getLaunchIntentForPackage("com.zalredex.bas")?.let {
                FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(BasLaunchListener(this, it, context))
                return true
            }

            return false
        }
        catch (e: Exception) {
            return false
        }
    }

    /**
     * Holds an empty list until loadUserInfo replaces it with a fresh one, so before that, or when
     * offline, buildUserInfoText returns empty text.
     */
    private var userInfoItems: MutableList<DevInfoItem> = mutableListOf()
    /**
     * Only DevUserInfo rows are written and headers are skipped. ",\n" follows a row unless it
     * sits at the last index of the whole list. For example, [Header, A, B] gives "A.key :
     * A.value,\nB.key : B.value", because index 2 is not below size 3 minus 1.
     */
    fun buildUserInfoText(): String {
        val sb = StringBuilder()
        0.until(userInfoItems.size).forEach { index ->
            userInfoItems[index].let { item ->
                when(item) {
                    is DevUserInfo -> {
                        sb.append(item.key)
                        sb.append(" : ")
                        sb.append(item.value)
                        if(userInfoItems.size - 1 > index) {
                            sb.append(",\n")
                        }
                    }
                }
            }
        }
        return sb.toString()
    }

    fun initDevModeView() {
        KeyboardUtils.hideKeyboard(this, currentFocus)

        // The layout must be set before any of the lazy views below are read.
        setContentView(R.layout.dev_mode_activity)

        // Each button emits through ViewClicks.singleClicks into its own listener object, and
        // every listener gets this activity.
        ViewClicks.singleClicks(dev_mode_server_list_btn).subscribe(ServerListClickListener(this))
        ViewClicks.singleClicks(dev_mode_ab_test_list_btn).subscribe(AbTestClickListener(this))
        ViewClicks.singleClicks(dev_mode_commerce_test_btn).subscribe(CommerceTestClickListener(this))
        ViewClicks.singleClicks(dev_mode_token_test_list_btn).subscribe(TokenTestClickListener(this))
        ViewClicks.singleClicks(dev_mode_web_cache_clear_btn).subscribe(WebCacheClearClickListener(this))
        ViewClicks.singleClicks(dev_mode_enable_log_view_toggle).subscribe(LogViewToggleClickListener(this))
        // The toggle shows the current LogViewState.isEnabled each time the view is built.
        dev_mode_enable_log_view_toggle.isChecked = LogViewState.isEnabled
        ViewClicks.singleClicks(dev_mode_recent_log_btn).subscribe(RecentLogClickListener(this))

        ViewClicks.singleClicks(dev_mode_action_copy).subscribe(CopyClickListener(this))
        ViewClicks.singleClicks(dev_mode_action_share).subscribe(ShareClickListener(this))
        ViewClicks.singleClicks(dev_mode_action_to_bas).subscribe(ToBasClickListener(this))

        // When offline, setup stops here: the buttons still work, but the list gets no adapter and
        // no user-update subscription is made.
        if (!NetworkChecker.isConnected(this)) return

        // The coroutine is fire-and-forget, because loadUserInfo runs right away without waiting
        // for it.
        CoroutineScopeFactory.create().launch(block = LaunchIoScopeAction())

        loadUserInfo()
        // Every user update passes through UserUpdateComposer into UserUpdateSubscriber, and the
        // subscription is kept in disposablesOnDestroy.
        disposablesOnDestroy.add(UserRepository.onUpdateUser
            .compose(UserUpdateComposer(this))
            .subscribe(UserUpdateSubscriber(this)))
    }

    /**
     * Reads one snapshot of the repositories and builds a new list in a fixed order: user section,
     * URL section, then phone section, each opened by a header. Nullable values in templates
     * without an elvis show as "null", for example a null user gives UserId "null". Those with an
     * elvis show "없음".
     */
    fun loadUserInfo() {
        val userAuth = UserRepository.userAuth
        val user = UserRepository.userSetting.value
        val userDevice = UserRepository.userDevice.value
        val account = UserRepository.account.value

        userInfoItems = mutableListOf()
        userInfoItems.add(DevInfoHeader("사용자 정보"))
        userInfoItems.add(DevUserInfo("UserId", "${user?.id}"))
        userInfoItems.add(DevUserInfo("UserToken", "${userAuth?.userToken}"))
        // Email is added only for an HsmoaAccount, while NickName is added for any account, and
        // with no account neither row appears.
        account?.also { account ->
            if (account is HsmoaAccount) {
                userInfoItems.add(DevUserInfo("Email", account.email))
            }

            userInfoItems.add(DevUserInfo("NickName", "${account.name}"))
        }

        userInfoItems.add(DevUserInfo("SearchPlaceHolderABTestType", SearchPlaceHolder.abTestType))
        userInfoItems.add(DevUserInfo("MoaChartRankingGroup", MoaChartPreference.rankingGroup))
        // The PushCode row appears only when FCMService.pushCode is set, and a null data on it
        // throws here.
        FCMService.pushCode?.also { pushCodeInfo -> userInfoItems.add(DevUserInfo("PushCode", pushCodeInfo.data!!)) }
        userInfoItems.add(DevUserInfo("서버내에 저장된 유저의 PushCode", userDevice?.pushCode ?: "없음"))

        userInfoItems.add(DevUserInfo("AuthLevel", "${userAuth?.authLevel?.name ?: "없음"}"))
        userInfoItems.add(DevUserInfo("UserType", "${userAuth?.status?.nameKorean ?: "없음"}"))
        userInfoItems.add(DevUserInfo("AccessToken", "${userAuth?.accessToken?.toString() ?: "없음"}"))

        // The check time is read even when there is no access token, in which case it goes unused.
        val accessTokenCurrentTokenCheckTime = TokenRepository.getTokenCheckTime(PrefKey.TIME_ACCESS_TOKEN)

        userAuth?.accessToken?.also {
            // The renewal value is accessTokenExp minus the stored check time, shown through
            // toString. Both token rows appear only when an access token exists.
            val accessTokenRenewalDate = userAuth.accessTokenExp.minus(accessTokenCurrentTokenCheckTime).toString()
            userInfoItems.add(DevUserInfo("AccessToken 갱신일", "$accessTokenRenewalDate"))
            userInfoItems.add(DevUserInfo("AccessToken 만료일", "${userAuth.accessTokenExp}"))
        }

        userInfoItems.add(DevUserInfo("RefreshToken", "${userAuth?.refreshToken?.toString() ?: "없음"}"))

        val refreshTokenCurrentTokenCheckTime = TokenRepository.getTokenCheckTime(PrefKey.TIME_REFRESH_TOKEN)

        userAuth?.refreshToken?.also {
            // The same rule as for the access token applies, using the refresh-token check time
            // and expiry.
            val refreshTokenRenewalDate = userAuth.refreshTokenExp.minus(refreshTokenCurrentTokenCheckTime).toString()
            userInfoItems.add(DevUserInfo("RefreshToken 갱신일", "$refreshTokenRenewalDate"))
            userInfoItems.add(DevUserInfo("RefreshToken 만료일", "${userAuth.refreshTokenExp}"))
        }

        userInfoItems.add(DevInfoHeader("URL 정보"))
        userInfoItems.add(DevUserInfo("ApiUrl", "${ApiUrls.base}"))
        userInfoItems.add(DevUserInfo("NewApiUrl", "${ApiUrls.newBase}"))
        userInfoItems.add(DevUserInfo("WebUrl", "${WebUrls.base}"))

        userInfoItems.add(DevInfoHeader("폰 정보"))
        userInfoItems.add(DevUserInfo("DeviceId", DeviceIdProvider.id()))
        userInfoItems.add(DevUserInfo("DeviceModel", "${android.os.Build.MODEL}"))
        userInfoItems.add(DevUserInfo("OS", "Android ${Build.VERSION.RELEASE}"))
        userInfoItems.add(DevUserInfo("SdkVersion", "${android.os.Build.VERSION.SDK_INT}"))
        // A new adapter is set on every call, replacing the old one together with its list.
        dev_mode_user_info_recycler_view.adapter = DevInfoAdapter(this, userInfoItems)
    }

    fun clearRecyclerView() {
        // If the list was never read, the lazy lookup runs here for the first time.
        dev_mode_user_info_recycler_view?.also { recyclerView ->
            recyclerView.adapter = null
        }
    }
    // endregion

    override fun onResume() {
        // Unlike the network-gated work in initDevModeView, this launch also happens when offline.
        // On the first resume it follows initDevModeView from onCreate.
        super.onResume()
        // This runs on every resume, including the first one.
        activityScope.launch(block = ResumeUserInfoAction())
    }
}
