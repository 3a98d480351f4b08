/*
 * Shows a web benefit hub inside a fragment as a stack of WebViews, each treated as a tab, with
 * the last one in `webViews` being the visible tab. Pages talk to native code through a JavaScript
 * bridge named zenvitecSdk: `postMessage` parses the JSON into a `WebAction`, runs the matching
 * handler, and sends a `NativeResponse` back to the top tab through
 * `window.zenvitecSdk.handleResponse`. Handlers that start another activity suspend on one shared
 * continuation until the result launcher resumes it. Back presses first walk the top tab's
 * history, then pop tabs, then leave the screen. A full-screen error modal replaces the hub when
 * there is no network, when the age policy applies, or when a page fails to load.
 */
package com.zenvitec.buzzbenefit.benefithub

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.feed.interstitial.AvatyeInterstitialActivity
import com.zenvitec.buzzad.benefit.feed.model.WebAction
import com.zenvitec.buzzad.benefit.feed.optinpop.OptInPopUseCase
import com.zenvitec.buzzad.benefit.feed.web.ActionPayloadParser
import com.zenvitec.buzzad.benefit.feed.web.ActionResult
import com.zenvitec.buzzad.benefit.feed.web.BuzzBenefitHubWebChromeClient
import com.zenvitec.buzzad.benefit.feed.web.BuzzBenefitHubWebViewClient
import com.zenvitec.buzzad.benefit.feed.web.NativeResponse
import com.zenvitec.buzzad.benefit.feed.web.PointHubUrlCreator
import com.zenvitec.buzzad.benefit.feed.web.WebViewError
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.ZenvitecFeedBenefithubFragmentBinding
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzad.benefit.utils.DeviceUtils
import com.zenvitec.buzzresource.BuzzBenefitColorTheme
import com.zenvitec.buzzsdkmediator.buzzbanner.BuzzBannerWrapper
import com.zenvitec.config.RemoteConfigs
import com.zenvitec.dagger.base.Injection
import com.zenvitec.lib.BuzzLog
import java.util.ArrayList
import javax.inject.Inject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Build this with `newInstance` so the arguments carry the hub config and entry point; when they
 * are missing, `onCreate` falls back to defaults.
 */
class BuzzBenefitHubFragment : Fragment() {
    /**
     * Non-null only from `onCreateView` until the end of `onDestroyView`; callbacks that can fire
     * outside that window check it before touching views.
     */
    private var binding: ZenvitecFeedBenefithubFragmentBinding? = null

    private lateinit var benefitHubConfig: BuzzBenefitHubConfig
    private lateinit var entryPoint: EntryPoint

    /**
     * Tab stack in opening order. The last element receives back presses and message responses,
     * and a new tab is pushed on top of it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private val webViews = mutableListOf<WebView>()

    /**
     * Holds the single coroutine waiting in `launchActivityForResult`. It is set just before the
     * launch and cleared once the result arrives.
     */
    private var pendingActivityResult: Continuation<ActivityResult>? = null
    /**
     * Enabled from creation so back presses reach `navigateBack(false)`. `navigateBack` disables
     * it before re-dispatching a back press, so the dispatcher moves past this handler instead of
     * calling it again.
     */
    private val onBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Between `onDestroyView` and fragment destruction there are no views, so the
                // press is ignored.
                if (binding == null) {
                    return
                }
                navigateBack(false)
            }
        }
    /**
     * Registered in a property initializer because the Activity Result API requires registration
     * before the fragment reaches the created state.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            resumeActivityResult(result)
        }

    /**
     * Resumes the waiting coroutine with the result, then clears the slot so a later result cannot
     * resume a continuation twice, which would throw `IllegalStateException`.
     */
    private fun resumeActivityResult(result: ActivityResult) {
        pendingActivityResult?.resume(result)
        pendingActivityResult = null
    }

    /**
     * Throws `NullPointerException` if called outside the view lifetime, so lifecycle callbacks
     * that run after `onDestroyView` must not reach it.
     */
    private fun getBinding(): ZenvitecFeedBenefithubFragmentBinding {
        return binding!!
    }

    @Inject
    lateinit var optInPopUseCase: OptInPopUseCase

    /**
     * Fails with `IllegalStateException` when no provider is registered under that key. It must
     * run before `optInPopUseCase` is read, which is why `onCreate` calls it first.
     */
    private fun injectDependencies() {
        val feedComponentProvider =
            Injection
                .getProviderMap()
                .get("BuzzAdBenefit") as FeedComponentProvider?
        checkNotNull(feedComponentProvider) { "BuzzAdBenefit must be initialized first" }
        feedComponentProvider.getFeedComponent().inject(this)
    }

    /**
     * Resolved on first use, when `loadBottomBanner` picks a placement id.
     */
    private val remoteConfigs: RemoteConfigs by lazy {
        BuzzAdBenefitBase.getInstance().remoteConfigs
    }

    /**
     * Read during construction, so the SDK base instance must already exist when the fragment is
     * instantiated. It ends up in every tab's user agent.
     */
    private val appId: String = BuzzAdBenefitBase.getInstance().core.appId
    /**
     * Only used as a segment of the user agent suffix built in `openNewTab`.
     */
    private val requestCode = 60007

    /**
     * In families-policy mode the use case decides on its own. Otherwise a birth year of 0 counts
     * as unknown and never restricts; any other year restricts only when `isChild` says so.
     */
    private fun isAgeRestricted(): Boolean {
        val feedConfig = BuzzAdBenefitBase.getInstance().config
        val userProfile = BuzzAdBenefitBase.getInstance().core.userProfile
        val policyUseCase = IsRestrictedByFamiliesPolicyUseCase(feedConfig, userProfile)

        return if (policyUseCase.isFamiliesPolicyModeEnabled()) {
            policyUseCase.invoke()
        } else {
            userProfile.birthYear != 0 && policyUseCase.isChild(userProfile.birthYear)
        }
    }

    /**
     * Re-applies colors so a light/dark switch updates the status bar and modal without recreating
     * the view.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyThemeColors()
    }

    /**
     * Reads both arguments with the typed `getParcelable` on API 33 and the older overload below
     * it. A missing config becomes a default-built one, and a missing entry point becomes type
     * UNKNOWN.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()
        benefitHubConfig =
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    arguments?.getParcelable(EXTRA_BENEFITHUB_CONFIG, BuzzBenefitHubConfig::class.java)
                }

                else -> {
                    arguments?.getParcelable<BuzzBenefitHubConfig>(EXTRA_BENEFITHUB_CONFIG)
                }
            } ?: BuzzBenefitHubConfig.Builder().build()
        entryPoint =
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    arguments?.getParcelable(EXTRA_ENTRY_POINT, EntryPoint::class.java)
                }

                else -> {
                    arguments?.getParcelable<EntryPoint>(EXTRA_ENTRY_POINT)
                }
            } ?: EntryPoint(EntryPoint.Type.UNKNOWN)
        BuzzLog.d(
            TAG,
            "onCreate intent extras\n" +
                "\tbenefitHubConfig: $benefitHubConfig\n" +
                "\t\troutePath: ${benefitHubConfig.routePath}\n" +
                "\t\tqueryParams: ${benefitHubConfig.queryParams}\n" +
                "\tentryPoint: $entryPoint\n",
        )
        // Tied to this fragment's lifecycle, so the dispatcher drops the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ZenvitecFeedBenefithubFragmentBinding.inflate(inflater, container, false)

        // The first matching branch wins: the network check comes before the age check. In both
        // error branches no tab is created and no banner is loaded.
        when {
            !DeviceUtils.isNetworkConnected(requireContext()) -> {
                showErrorModal(
                    title = getString(R.string.zenvitec_feed_error_modal_title_network_error),
                    content = getString(R.string.zenvitec_feed_error_modal_description_network_error),
                )
            }

            isAgeRestricted() -> {
                showErrorModal(
                    title = getString(R.string.zenvitec_feed_error_modal_title_age_policy),
                    content = getString(R.string.zenvitec_feed_error_modal_description_age_policy),
                )
            }

            else -> {
                // Runs in the view lifecycle scope, so the work is cancelled if the view is
                // destroyed while the first-page URL is being built.
                viewLifecycleOwner.lifecycleScope.launch {
                    val url =
                        PointHubUrlCreator.createFirstPageUrl(
                            context = requireContext(),
                            benefitHubConfig = benefitHubConfig,
                            entryPoint = entryPoint,
                            popState = optInPopUseCase.getPopState(),
                        )
                    // For the first tab, failure only comes from URL validation. The error text is
                    // a numeric code, parsed back to an Int for the modal's code line.
                    val actionResult = openNewTab(url)
                    if (actionResult is ActionResult.Failure) {
                        showErrorModal(
                            title = getString(R.string.zenvitec_feed_error_modal_title_webview_error),
                            content = getString(R.string.zenvitec_feed_error_modal_description_webview_error),
                            errorCode = actionResult.error?.toIntOrNull(),
                        )
                    } else {
                        // The container stays hidden until a first tab exists, so only the error
                        // modal shows on failure.
                        getBinding().webViewContainer.visibility = View.VISIBLE
                    }
                    // The banner loads whether or not the first tab opened.
                    loadBottomBanner()
                }
            }
        }

        return getBinding().root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        applyThemeColors()
    }

    /**
     * Destroys the banner, then detaches and destroys each tab before clearing the list. `binding`
     * is nulled last so `getBinding` still works during the teardown.
     */
    override fun onDestroyView() {
        getBinding().buzzBannerViewWrapper.onDestroy()
        webViews.forEach {
            getBinding().webViewContainer.removeView(it)
            it.destroy()
        }
        webViews.clear()
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // The banner wrapper follows the fragment's pause/resume so it can stop and restart its
        // own work.
        getBinding().buzzBannerViewWrapper.onPause()
    }

    override fun onResume() {
        super.onResume()
        getBinding().buzzBannerViewWrapper.onResume()
    }

    /**
     * Bridge entry point. Each tab registers this fragment under the name zenvitecSdk, so a page
     * calls `window.zenvitecSdk.postMessage(json)`. WebView invokes it on a background thread, so
     * all work moves into a coroutine.
     */
    @Suppress("ktlint:standard:max-line-length")
    @JavascriptInterface
    fun postMessage(message: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            val webAction =
                try {
                    // Any parse exception becomes `Unknown`, so a malformed message still gets a
                    // failure response instead of ending the coroutine.
                    ActionPayloadParser.parse(message)
                } catch (e: Exception) {
                    WebAction.Unknown
                }
            BuzzLog.d(TAG, "postMessage: $message\n -> $webAction")
            // Exhaustive over `WebAction`: a new action type will not compile until it gets a
            // handler here. Suspending handlers keep the page waiting until the launched activity
            // returns.
            val actionResult =
                when (webAction) {
                    is WebAction.OpenNewTab -> openNewTab(webAction.url)
                    is WebAction.CloseTab -> closeTab()
                    is WebAction.OpenExternalBrowser -> openExternalBrowser(webAction.url)
                    is WebAction.Share -> share(webAction.url)
                    is WebAction.OpenPop -> openPop()
                    is WebAction.OpenAvatyeInterstitialAd -> openAvatyeInterstitialAd(webAction.orderedPlacementIdList)
                    is WebAction.RequestAdIdPermission -> requestAdIdPermission()
                    is WebAction.ToggleBuzzBanner -> toggleBuzzBanner(webAction.showBuzzBanner)
                    is WebAction.OpenAdIdPermissionSetting -> openAdIdPermissionSetting()
                    is WebAction.Unknown -> ActionResult.Failure("Unknown name")
                }
            BuzzLog.d(TAG, "postMessage actionResult: $actionResult")

            // `requestId` is echoed so the page can match this response to its request. `data` is
            // filled only on success and `error` only on failure.
            val nativeResponse =
                NativeResponse(
                    requestId = webAction.requestId,
                    data = if (actionResult is ActionResult.Success) actionResult.data else null,
                    error = if (actionResult is ActionResult.Failure) actionResult.error else null,
                )
            val responseJsonString = nativeResponse.toJsonObject().toString()
            // Pass the JSON text as a properly escaped JS string literal
            val jsCode = "window.zenvitecSdk.handleResponse(${JSONObject.quote(responseJsonString)});"

            BuzzLog.d(TAG, "handleResponse jsCode: $jsCode")
            // `evaluateJavascript` must run on the main thread. The response goes to whichever tab
            // is on top now, which can differ from the sender if tabs opened or closed while the
            // action ran.
            withContext(Dispatchers.Main) {
                val webView = webViews.lastOrNull()
                if (webView == null) {
                    BuzzLog.e(TAG, "handleResponse Failed: webView is null")
                    return@withContext
                }

                webView.evaluateJavascript(jsCode) {
                    BuzzLog.d(TAG, "handleResponse evaluateJavascript callback result: $it")
                }
            }
        }
    }

    /**
     * The continuation is stored before `launch` so the launcher callback always finds it. The
     * coroutine stays suspended until `resumeActivityResult` runs.
     */
    private suspend fun launchActivityForResult(intent: Intent): ActivityResult =
        suspendCoroutine { continuation ->
            pendingActivityResult = continuation
            activityResultLauncher.launch(intent)
        }

    /**
     * Passing `true` pops the top tab even when it has back history. With a single tab it leaves
     * the screen.
     */
    private fun closeTab(): ActionResult {
        navigateBack(true)
        return ActionResult.Success("")
    }

    private fun share(url: String): ActionResult {
        Toast.makeText(requireContext(), "Not implemented: share", Toast.LENGTH_SHORT).show()
        return ActionResult.Failure("Not implemented")
    }

    private fun requestAdIdPermission(): ActionResult {
        // TODO : Implement requestAdIdPermission
        BuzzLog.e(TAG, "requestAdIdPermission: Not implemented")
        return ActionResult.Failure("Not implemented")
    }

    private fun openAdIdPermissionSetting(): ActionResult {
        // TODO : Implement openAdIdPermissionSetting
        BuzzLog.e(TAG, "openAdIdPermissionSetting: Not implemented")
        return ActionResult.Failure("Not implemented")
    }

    /**
     * Colors come from the themed context so light and dark variants resolve correctly. Status bar
     * icons turn dark when the theme is light. The method needs a live binding, which is why it
     * runs from `onViewCreated` and `onConfigurationChanged`.
     */
    private fun applyThemeColors() {
        val themedContext = BuzzBenefitColorTheme.getThemedContext(requireContext())
        WindowInsetsControllerCompat(requireActivity().window, requireActivity().window.decorView).apply {
            isAppearanceLightStatusBars = BuzzBenefitColorTheme.isLightMode(requireContext())
        }
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(
                themedContext,
                R.color.zenvitec_color_theme_background,
            )

        getBinding().root.setBackgroundColor(
            ContextCompat.getColor(
                themedContext,
                R.color.zenvitec_color_theme_background,
            ),
        )
        getBinding().fullScreenErrorModalLayout.setBackgroundColor(
            ContextCompat.getColor(
                themedContext,
                R.color.zenvitec_dimmer_default,
            ),
        )
        ContextCompat.getDrawable(
            themedContext,
            R.drawable.zenvitec_v6_modal_background,
        )?.let { getBinding().fullScreenErrorModalLayoutContent.background = it }
        getBinding().fullScreenErrorModalTitle.setTextColor(
            ContextCompat.getColor(
                themedContext,
                R.color.zenvitec_color_theme_base_content,
            ),
        )
        getBinding().fullScreenErrorModalDescription.setTextColor(
            ContextCompat.getColor(
                themedContext,
                R.color.zenvitec_color_theme_base_content_700,
            ),
        )
        val buttonBackground = BuzzBenefitColorTheme.getButtonBackground(themedContext)
        getBinding().fullScreenErrorModalButton.background = buttonBackground
        val colorStateList =
            ContextCompat.getColorStateList(
                themedContext,
                R.color.zenvitec_components_button_type_emphasis_content,
            )
        // Only the list's default color is applied, so the text keeps one color across button
        // states.
        colorStateList?.let { getBinding().fullScreenErrorModalButton.setTextColor(it.defaultColor) }
    }

    /**
     * Reports success without launching if the pop is already active, and failure if no opt-in
     * activity intent exists. Otherwise it launches the activity and then re-checks activation,
     * ignoring the result code.
     */
    private suspend fun openPop(): ActionResult {
        if (optInPopUseCase.isPopActivated()) {
            return ActionResult.Success("Pop is already activated.")
        }

        val intent = optInPopUseCase.getOptInPopActivityIntent(requireContext())
        if (intent == null) {
            return ActionResult.Failure("Pop is not integrated.")
        }

        val activityResult = launchActivityForResult(intent)
        BuzzLog.d(TAG, "openPop activityResult: $activityResult")
        val isPopActivated = optInPopUseCase.isPopActivated()
        return when {
            isPopActivated -> ActionResult.Success("Pop is activated.")
            else -> ActionResult.Failure("Failed to open pop.")
        }
    }

    /**
     * The message reports the visibility read back from the view. `isVisible` is true only for
     * `VISIBLE`, so the call with `false` reports `isVisible=false`.
     */
    private fun toggleBuzzBanner(showBuzzBanner: Boolean): ActionResult {
        getBinding().buzzBannerViewWrapper.visibility = if (showBuzzBanner) View.VISIBLE else View.GONE
        return ActionResult.Success("BuzzBanner.isVisible=${getBinding().buzzBannerViewWrapper.isVisible}")
    }

    /**
     * For example, content "Try again" with `errorCode` 404 shows "Try again\nCode: 404"; with no
     * code the content appears unchanged. The button always goes to `onErrorRetryClicked`.
     */
    private fun showErrorModal(
        title: String,
        content: String,
        errorCode: Int? = null,
    ) {
        getBinding().fullScreenErrorModalTitle.text = title
        getBinding().fullScreenErrorModalDescription.text = buildString {
            append(content)
            if (errorCode != null) {
                append("\nCode: $errorCode")
            }
        }
        getBinding().fullScreenErrorModalButton.setOnClickListener {
            onErrorRetryClicked(it)
        }
        getBinding().fullScreenErrorModalLayout.visibility = View.VISIBLE
    }

    /**
     * Pops the top tab, or leaves the screen when one or no tab exists, which is the case on every
     * startup error path.
     */
    private fun onErrorRetryClicked(view: View) {
        navigateBack(true)
    }

    /**
     * POP-related entry points use the pop placement id and all others use the feed id. The `when`
     * is exhaustive, so a new entry point type must be placed in one group before this compiles.
     */
    @Suppress("ktlint:standard:max-line-length")
    private suspend fun loadBottomBanner() {
        val bottomBannerPlacementId = when (entryPoint.type) {
            EntryPoint.Type.SHOW_BENEFITHUB,
            EntryPoint.Type.FEED,
            EntryPoint.Type.NATIVE,
            EntryPoint.Type.NATIVE_TO_FEED_OVERLAY,
            EntryPoint.Type.NATIVE2_TO_FEED_OVERLAY,
            EntryPoint.Type.INTERSTITIAL,
            EntryPoint.Type.CAROUSEL_SLIDE,
            EntryPoint.Type.CUSTOM_ENTRY_POINT,
            EntryPoint.Type.CUSTOM_FRAGMENT,
            EntryPoint.Type.DEEPLINK,
            EntryPoint.Type.MISSION_PACK,
            EntryPoint.Type.UNKNOWN,
            -> {
                remoteConfigs.getFeedBottomBannerPlacementId()
            }
            EntryPoint.Type.POP,
            EntryPoint.Type.POP_SERVICE_NOTI,
            EntryPoint.Type.IN_APP_POP,
            -> {
                remoteConfigs.getPopBottomBannerPlacementId()
            }
        }
        // An empty id from remote config means no banner for this entry point, so the wrapper is
        // left unconfigured.
        if (bottomBannerPlacementId.isEmpty()) {
            return
        }
        getBinding().buzzBannerViewWrapper.setBuzzBannerConfig(bottomBannerPlacementId, BuzzBannerWrapper.BannerSize.DYNAMIC)
    }

    /**
     * Example with two tabs: if the top tab is at history index 2, a plain back goes to index 1.
     * At index 0 the top tab is removed and the one below is resumed. With one tab at index 0 the
     * screen is left.
     */
    private fun navigateBack(closeTab: Boolean) {
        val lastWebView = webViews.lastOrNull()
        val historyList = lastWebView?.copyBackForwardList()
        val currentIndex = historyList?.currentIndex
        // With no tabs, as after a startup error, the callback is disabled and the press
        // re-dispatched so the host handles back normally.
        if (lastWebView == null || historyList == null || currentIndex == null) {
            BuzzLog.w(TAG, "Invalid state: lastTab and historyList should not be null")
            onBackPressedCallback.isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
            return
        }

        if (closeTab || currentIndex == 0) {
            // Close the current tab, or leave the screen when it is the last one
            if (webViews.size == 1) {
                onBackPressedCallback.isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            } else {
                webViews.remove(lastWebView)
                getBinding().webViewContainer.removeView(lastWebView)
                // The tab below was paused when the removed one opened, so it is resumed now that
                // it is on top again.
                webViews.lastOrNull()?.onResume()
            }
        } else {
            // Found previous page
            lastWebView.goBack()
        }
    }

    /**
     * The URL is checked with `URLUtil.isValidUrl`; an invalid one returns the `INVALID_URL` code
     * as text. Success is reported once loading starts, not when the page finishes. Later load
     * errors come through the `WebViewClient` callback, which shows the modal.
     */
    private suspend fun openNewTab(url: String): ActionResult {
        if (!URLUtil.isValidUrl(url)) {
            BuzzLog.e(TAG, "openNewTab Failed: Invalid URL $url")
            return ActionResult.Failure(WebViewError.INVALID_URL.errorCode.toString())
        }

        withContext(Dispatchers.Main) {
            // Pauses the current top tab so only the new tab runs while it is visible.
            webViews.lastOrNull()?.onPause()
            // Create a new WebView
            val webView =
                WebView(requireContext()).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )

                    overScrollMode = View.OVER_SCROLL_NEVER
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    // Appends `ZenvitecSdk/<requestCode>/<appId>` to the platform default user
                    // agent so pages can recognise the host.
                    settings.userAgentString = "${settings.userAgentString} ZenvitecSdk/${requestCode}/${appId}"

                    // The client can report an error after the view is gone, so the modal is shown
                    // only while a binding exists.
                    webViewClient =
                        BuzzBenefitHubWebViewClient { errorCode ->
                            if (binding != null) {
                                showErrorModal(
                                    title = getString(R.string.zenvitec_feed_error_modal_title_webview_error),
                                    content = getString(R.string.zenvitec_feed_error_modal_description_webview_error),
                                    errorCode = errorCode,
                                )
                            }
                        }

                    webChromeClient = BuzzBenefitHubWebChromeClient()

                    // Every tab shares this fragment as its bridge object, so messages from any
                    // tab go through the same `postMessage`.
                    addJavascriptInterface(
                        this@BuzzBenefitHubFragment,
                        "zenvitecSdk",
                    )
                }

            val updatedUrl =
                Uri
                    .parse(url)
                    .buildUpon()
                    .appendQueryParameter("isFirstPage", "true")
                    .build()
                    .toString()
            BuzzLog.d(TAG, "openNewTab updatedUrl: $updatedUrl")
            // The tab is pushed before it is attached and loaded, so a message from the new page
            // already finds it as the top tab.
            webViews.add(webView)
            getBinding().webViewContainer.addView(webView)
            webView.loadUrl(updatedUrl)
        }
        return ActionResult.Success("")
    }

    /**
     * Any exception from `startActivity`, such as `ActivityNotFoundException` when no app handles
     * the URL, is returned as a failure carrying the exception text.
     */
    private fun openExternalBrowser(url: String): ActionResult {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            BuzzLog.e(TAG, "openExternalBrowser Failed: $e")
            return ActionResult.Failure("Failed to open external browser: $e")
        }
        return ActionResult.Success("")
    }

    /**
     * An empty list fails without launching. Otherwise the list is passed in its given order.
     * Success requires `RESULT_OK` and a true `isCompleted` extra, and returns data
     * `{"isCompleted":true}`.
     */
    private suspend fun openAvatyeInterstitialAd(orderedPlacementIdList: List<String>): ActionResult {
        if (orderedPlacementIdList.isEmpty()) {
            return ActionResult.Failure("orderedPlacementIdList is empty.")
        }

        val intent = Intent(requireContext(), AvatyeInterstitialActivity::class.java)
        intent.putStringArrayListExtra(
            "EXTRA_ORDERED_PLACEMENT_ID_LIST",
            ArrayList(orderedPlacementIdList),
        )

        val activityResult = launchActivityForResult(intent)
        if (activityResult.resultCode != Activity.RESULT_OK) {
            return ActionResult.Failure("Failed to open Avatye interstitial ad.")
        }

        // A missing result intent or a missing extra both count as not completed.
        val isCompleted = activityResult.data?.getBooleanExtra("isCompleted", false) ?: false
        BuzzLog.d(TAG, "openAvatyeInterstitialAd isCompleted: $isCompleted")
        val data = JSONObject().apply { put("isCompleted", isCompleted) }
        return when (isCompleted) {
            true -> ActionResult.Success(data)
            false -> ActionResult.Failure("Failed to open Avatye interstitial ad.")
        }
    }

    /**
     * The two extra keys are shared by `newInstance`, which writes them, and `onCreate`, which
     * reads them; changing one side alone makes `onCreate` fall back to defaults.
     */
    companion object {
        private const val TAG = "BuzzBenefitHubFragment"
        const val EXTRA_BENEFITHUB_CONFIG = "extraBenefitHubConfig"
        const val EXTRA_ENTRY_POINT = "entryPoint"

        /**
         * Creates a new instance of [BuzzBenefitHubFragment].
         *
         * This function is a convenience wrapper for the other [newInstance] function.
         * It simplifies the creation of a [BuzzBenefitHubFragment] by providing a default value
         * for the entry point, which is suitable for common use cases.
         *
         * @param benefitHubConfig The configuration for the Benefit Hub.
         * @return A new [BuzzBenefitHubFragment] instance or null if the creation fails.
         */
        fun newInstance(benefitHubConfig: BuzzBenefitHubConfig = BuzzBenefitHubConfig.Builder().build()): BuzzBenefitHubFragment? {
            // Uses the CUSTOM_FRAGMENT entry point, which selects the feed bottom-banner
            // placement.
            return newInstance(
                benefitHubConfig = benefitHubConfig,
                entryPoint = EntryPoint(EntryPoint.Type.CUSTOM_FRAGMENT),
            )
        }

        /**
         * Creates a new instance of [BuzzBenefitHubFragment].
         *
         * This function is the more detailed version of the [newInstance] function, allowing you
         * to specify the entry point for more customized use cases.
         *
         * @param benefitHubConfig The configuration for the Benefit Hub.
         * @param entryPoint The entry point from the host application.
         * @return A new [BuzzBenefitHubFragment] instance or null if the creation fails.
         */
        fun newInstance(
            benefitHubConfig: BuzzBenefitHubConfig,
            entryPoint: EntryPoint,
        ): BuzzBenefitHubFragment? {
            // Any exception while building the fragment or its arguments is logged and turned into
            // a null return, so callers must handle null.
            try {
                return BuzzBenefitHubFragment().apply {
                    arguments =
                        Bundle().apply {
                            putParcelable(EXTRA_BENEFITHUB_CONFIG, benefitHubConfig)
                            putParcelable(EXTRA_ENTRY_POINT, entryPoint)
                        }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to create BuzzBenefitHubFragment", e)
                return null
            }
        }
    }
}
