/*
 * Runs an in-app browser screen: an AppBrowserWebView framed by close, back, forward and more
 * buttons, a tappable title area, a progress bar and a four-row menu list. onCreate calls
 * setupWindow and then init, which inflates the binding, wires the button clicks, sets two
 * preference flags, configures the web view and prepares the moving layout, progress bar and menu.
 * The public update methods let callers push page state into the toolbar: button icons, load
 * progress, operator domain and title. The URL dialog and the loading dialog share the single
 * dialog field, so showing either one cancels the other. urlDialogContent and loadingView serve as
 * guards against opening the same kind twice.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.appBrowser

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.appBrowser.webView.AppBrowserWebView
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import databinding.AppBrowserActivityBinding
import logging.ActivityLogger
import views.ClickTracker
import toast.ProductToastNotifier
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import kotlinx.coroutines.launch
import report.ErrorReporter
import browser.BrowserListAdapter
import browser.LoadingView
import browser.UrlDialogView
import util.Logger
import util.PrefStore
import util.StatSender
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory
import java.net.URI
import java.util.Locale
import extension.destroyWebView
import extension.hide
import extension.show
import com.jakewharton.rxbinding3.view.clicks

class AppBrowserActivity : BaseActivity() {
	/**
	 * Alias for the activity, used as the Context inside lambdas, where a bare this would not
	 * refer to the activity.
	 */
	private val self = this

	init {
		// Runs at construction, so the bottom type is already set before any lifecycle callback.
		activityType = BaseActivity.ActivityType.BOTTOM
	}

	companion object {}

	lateinit var binding: AppBrowserActivityBinding
	/**
	 * A getter over the lateinit binding, so reading it before init assigns binding throws
	 * UninitializedPropertyAccessException.
	 */
	val webView: AppBrowserWebView get() = binding.appBrowserWebview

	private var listAdapter: BrowserListAdapter? = null

	private var urlDialogContent: UrlDialogView? = null
	private var loadingView: LoadingView? = null
	private var dialog: Dialog? = null
	/**
	 * Last value given to setUrlText, possibly null; the title click passes it to showUrlDialog.
	 */
	private var currentUrl: String? = null

	private fun initListView() {
		Logger.log("initListView")
		listAdapter = BrowserListAdapter(self)
		binding.appBrowserListView.adapter = listAdapter
		// Menu rows map by position: 0 opens the page in an external app, 1 copies the URL, 2
		// shares, 3 does nothing.
		binding.appBrowserListView.setOnItemClickListener { _, _, position: Int, _ ->
			when (position) {
				0 -> { // 새창으로 페이지 열기
					try {
						val intent = Intent(Intent.ACTION_VIEW)
						// Prefers the web view's first URL and falls back to the current URL when
						// that is null or empty.
						var url = webView.firstUrl
						if (TextUtils.isEmpty(url)) url = webView.url
						intent.data = Uri.parse(url)
						startActivity(intent)

						// Reached only if startActivity did not throw, so a missing handler app
						// skips the outlink stat and is reported instead.
						CoroutineScopeFactory.create().launch {
							val params = mapOf(
								"site" to url,
								"type" to "outlink"
							)
							StatSender.send(StatUrls.inAppAction, params)
						}
					} catch (e: Exception) {
						e.printStackTrace()
						ErrorReporter.report(e)
					}
				}

				1 -> try {
					val url = webView.url
					val clipboard = getSystemService("clipboard") as ClipboardManager
					val clip = ClipData.newPlainText("text", url)
					clipboard.setPrimaryClip(clip)
					ProductToastNotifier.show(self, R.string.webView_copy_clipboard)
				} catch (e: java.lang.Exception) {
					e.printStackTrace()
					ErrorReporter.report(e)
				}
				2 -> try {
					val url = webView.url
					val title = resources.getString(R.string.app_browser_sns_share)
					// With app name "Moa" and title "Sale", the text becomes "[Moa]\nSale - "
					// followed by the URL.
					var sharingText =
						"[" + getString(AppContextProvider.getAppNameRes()) + "]\n" + binding.appBrowserTitleText.text
					sharingText = "$sharingText - $url"
					val intent = Intent(Intent.ACTION_SEND)
					intent.addCategory(Intent.CATEGORY_DEFAULT)
					intent.putExtra(Intent.EXTRA_TEXT, sharingText)
					intent.type = "text/plain"
					startActivity(Intent.createChooser(intent, title))
				} catch (e: java.lang.Exception) {
					e.printStackTrace()
					ErrorReporter.report(e)
				}
				3 -> {
					Unit
				}
				else -> {}
			}
		}
		// Posted to the view's queue, so the menu ends up hidden after the work already queued has
		// run, and the screen opens with it closed.
		binding.appBrowserListView.post { binding.appBrowserListView.hide() }
	}

	private fun scheduleMovingLayoutRemoval() {
		// After 2000 ms this hides the layout, releases the image's drawable and detaches the
		// image view; init schedules it once per creation.
		binding.appBrowserMovingLayout.postDelayed({
			binding.appBrowserMovingLayout.hide()
			binding.appBrowserMovingImage.setImageDrawable(null)
			binding.appBrowserMovingLayout.removeView(binding.appBrowserMovingImage)
		}, 2000L)
	}

	private fun initProgressBar() {
		Logger.log("initProgressBar")
		// Range is 0..100, and updateProgress treats 99 and above as finished.
		binding.appBrowserProgressBar.max = 100
		binding.appBrowserProgressBar.progress = 0
		binding.appBrowserProgressBar.hide()
		binding.appBrowserProgressBar.progressDrawable = ContextCompat.getDrawable(self, R.drawable.progressbar)
	}

	private fun showUrlDialog(url: String?) {
		// Only one URL dialog view exists at a time; the guard is cleared when the dialog is
		// dismissed, so a second call while it is set does nothing.
		urlDialogContent?.let { return }

		// A null or empty argument falls back to webView.originalUrl.
		var targetUrl = url?:""
		if (TextUtils.isEmpty(targetUrl)) {
			targetUrl = webView.originalUrl
		}
		urlDialogContent = UrlDialogView(
			self,
			targetUrl
		)
		// Cancels whichever dialog is showing, the loading dialog included, because both kinds
		// share this field.
		dialog?.let { if (it.isShowing) it.cancel() }
		dialog = Dialog(self, R.style.CustomDialog)
		with(dialog!!) {
			val content = urlDialogContent
			setContentView(content!!)
			setCancelable(true)
			// Checks identity so that dismissing an older dialog cannot clear the guard set for a
			// newer URL view.
			setOnDismissListener { if (urlDialogContent === content) urlDialogContent = null }
			show()
		}
	}

	private fun init() {
		Logger.log("init")
		// The theme is set before setContentView so the layout inflates with it.
		setTheme(R.style.AppBrowserActivity)
		binding = DataBindingUtil.setContentView(self, R.layout.app_browser_activity)
		binding.appBrowserCloseBtn.clicks().subscribe {
			ClickTracker.track(self, webView)
			if (binding.appBrowserListView.visibility == View.VISIBLE) {
				binding.appBrowserListView.hide()
			}
			finish()
		}
		binding.titleTextLayout.clicks().subscribe {
			ClickTracker.track(self, webView)
			if (binding.appBrowserListView.visibility == View.VISIBLE) {
				binding.appBrowserListView.hide()
			}
			showUrlDialog(currentUrl)
		}
		binding.appBrowserBackBtn.clicks().subscribe {
			ClickTracker.track(self, webView)
			if (webView.canGoBack()) {
				webView.goBack()
			}
			if (binding.appBrowserListView.visibility == View.VISIBLE) {
				binding.appBrowserListView.hide()
			}
		}
		binding.appBrowserForwardBtn.clicks().subscribe {
			ClickTracker.track(self, webView)
			if (webView.canGoForward()) {
				webView.goForward()
			}
			if (binding.appBrowserListView.visibility == View.VISIBLE) {
				binding.appBrowserListView.hide()
			}
		}
		binding.appBrowserMoreBtn.clicks().subscribe {
			ClickTracker.track(self, webView)
			// Toggles the menu list: shown only when it is currently gone
			binding.appBrowserListView.show(binding.appBrowserListView.visibility == View.GONE)
		}
		// Both flags are written as true on every creation of this screen.
		PrefStore.put(PrefKey.APP_BROWSER_PAY_DIALOG, true)
		PrefStore.put(PrefKey.SSL_DIALOG, true)
		webView.configure(self)
		scheduleMovingLayoutRemoval()
		initProgressBar()
		initListView()
	}

	fun updateBackAndForwardButtons() {
		Logger.log("setBackAndForwardBtn ")
		if (webView.canGoBack()) {
			binding.appBrowserBackBtn.setImageResource(R.drawable.browser_back)
		} else {
			binding.appBrowserBackBtn.setImageResource(R.drawable.browser_back_d)
		}
		if (webView.canGoForward()) {
			binding.appBrowserForwardBtn.setImageResource(R.drawable.browser_next)
		} else {
			binding.appBrowserForwardBtn.setImageResource(R.drawable.browser_next_d)
		}
	}

	fun updateProgress(progress: Int) {
		// Example: 40 while the bar is gone shows it at 40; 99 while visible hides it and stores
		// 99; 50 while visible only updates the value.
		if (progress < 99 && binding.appBrowserProgressBar.visibility == View.GONE) {
			binding.appBrowserProgressBar.show()
			binding.appBrowserProgressBar.progress = progress
		} else {
			if (progress >= 99 && binding.appBrowserProgressBar.visibility == View.VISIBLE) {
				binding.appBrowserProgressBar.hide()
			}
			binding.appBrowserProgressBar.progress = progress
		}
	}

	fun setUrlText(url: String?) {
		Logger.log("setText url $url")
		currentUrl = url
		var target: String = url?:""
		if (TextUtils.isEmpty(target)) {
			target = ""
		} else {
			try {
				val uri = URI(target)
				val domain = uri.host
				target = if (domain.startsWith("www.")) {
					domain.substring(4)
				} else {
					domain
				}
			} catch (e: Exception) {
				e.printStackTrace()
				ErrorReporter.report(Exception("잘못된 형식의 url:\n$target", e))
			}
		}
		// The target is empty when url is null or empty, so the sentence then has no domain.
		binding.appBrowserUrlText.text = "이 사이트는 $target 에서 운영합니다."
	}

	fun setTitleText(str: String?) {
		Logger.log("setTitle str $str")
		// A null or empty title falls back to the default browser title resource.
		if (TextUtils.isEmpty(str)) {
			binding.appBrowserTitleText.text = getString(R.string.app_browser_title)
		} else {
			binding.appBrowserTitleText.text = str
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		Logger.log("onActivityResult")
	}

	override fun onResume() {
		super.onResume()
		Logger.log("onResume")
		listAdapter?.notifyDataSetChanged()
	}

	override fun onDestroy() {
		super.onDestroy()
		binding.appBrowserWebview.destroyWebView()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		Logger.log("onSaveInstanceState")
		// Writes the web view's history into the same bundle the activity saves.
		webView.saveState(outState)
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		Logger.log("onNewIntent")
		Logger.log("onNewIntent intent " + intent.data)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Logger.log("onCreate")
		setupWindow()
		init()
	}

	override fun onBackPressed() {
		Logger.log("onBackPressed")
		if (webView.canGoBack()) {
			webView.goBack()
			// After stepping back, the web view client's current URL is reset to null.
			webView.appBrowserWebViewClient?.setCurrentUrl(null)
		} else {
			finish()
		}
	}

	override fun onPause() {
		super.onPause()
		// The activity logger is stopped on every pause.
		ActivityLogger.stop()
	}

	fun setTitleUrl(url: String) {
		Logger.log("setTitleUrl url $url")
		var target: String = url
		if (TextUtils.isEmpty(target)) {
			target = ""
		} else {
			try {
				val uri = URI(target)
				val domain = uri.host
				target = if (domain.startsWith("www.")) {
					domain.substring(4)
				} else {
					domain
				}
			} catch (e: java.lang.Exception) {
				e.printStackTrace()
				ErrorReporter.report(java.lang.Exception("잘못된 형식의 url:\n$target", e))
			}
		}
		// Locale.ROOT keeps case mapping independent of the device language.
		binding.appBrowserTitleText.text = target.uppercase(Locale.ROOT)
	}

	fun showLoadingDialog() {
		// Returns early while a loading view exists, so repeated calls show only one spinner.
		loadingView?.let { return }
		loadingView = LoadingView(self)
		dialog?.let { if (it.isShowing) it.cancel() }
		dialog = Dialog(self, R.style.CustomDialog)
		dialog?.let {
			it.setContentView(loadingView!!)
			// Not cancelable, so the back key cannot close the loading dialog; only
			// dismissLoadingDialog or another dialog replacing it can.
			it.setCancelable(false)
			it.show()
		}
	}

	/**
	 * Cancels whatever dialog is showing, even a loading one, but clears only the URL-view guard,
	 * and only if the dialog was showing.
	 */
	fun dismissUrlDialog() {
		dialog?.let {
			if (it.isShowing) {
				it.cancel()
				urlDialogContent = null
			}
		}
	}

	/**
	 * Mirror of dismissUrlDialog: it cancels the shared dialog if it is showing and then clears
	 * only the loading-view guard.
	 */
	fun dismissLoadingDialog() {
		dialog?.let {
			if (it.isShowing) {
				it.cancel()
				loadingView = null
			}
		}
	}
}
