package bridge

import com.zalredex.android.subapp.shoppingmoa.customView.webView.JsBridge

/** The in-app browser's "messageHandlers" interface is the app's bridge. */
typealias MessageHandlersBridge = JsBridge
