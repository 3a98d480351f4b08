/*
 * Shows the web page named by the "url" intent extra inside a centered box that covers part of the
 * screen, with custom enter and exit animations. onCreate stores the activity reference, runs
 * checkWebViewMultiProcess, and then builds the layout and starts loading. onDestroy clears web
 * storage, detaches the web view and tears it down. getWebView gives WebViewHolder callers the
 * same view.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.show_layout;

import util.Logger;
import report.ErrorReporter;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity;
import com.zalredex.android.subapp.shoppingmoa.webView.CustomWebView;
import com.zalredex.android.subapp.shoppingmoa.webView.WebViewHolder;
import util.ScreenUtils;
import logging.ActivityLogger;

public class ShowLayerActivity extends BaseActivity implements WebViewHolder {

    private ShowLayerActivity activity;
    private final String tag = ShowLayerActivity.class.getCanonicalName();

    private FrameLayout container;
    private CustomWebView webView;

    private void initLayout() {

        overridePendingTransition(R.anim.custom_dialog_enter, 0);
        // The box size below is computed only once, from the current screen, so locking the
        // orientation keeps that size matching the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        setContentView(R.layout.show_layer_activity);

        container = (FrameLayout) findViewById(R.id.layout);
        webView = (CustomWebView) findViewById(R.id.webview);

        webView.init(activity);

        // Centered layer covering 80% of the screen width and 70% of its height
        Point size = ScreenUtils.getScreenSize(activity);
        // The casts drop fractions: a 1080x1920 screen gives a box of 864 by 1344.
        int w = (int) ((double) size.x * 0.8);
        int h = (int) ((double) size.y * 0.7);
        container.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));

        try {

            // An exception while reading the extra or loading the page is printed and reported
            // rather than rethrown, so the activity stays open.
            String url = getIntent().getStringExtra("url");
            webView.loadUrl(url);

        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This is called after super.finish so the exit animation applies to this closing
        // transition.
        overridePendingTransition(0, R.anim.custom_dialog_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(tag + " " + "onCreate");

        activity = this;

        checkWebViewMultiProcess();
        initLayout();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {

            // deleteAllData clears web storage for every web view in the app process, not only
            // this one.
            WebStorage.getInstance().deleteAllData();
            ((ViewGroup) webView.getParent()).removeAllViews();

            // The view is detached from its parent before these calls, and destroy comes last
            // because the view must not be used after it.
            webView.stopLoading();
            webView.onPause();
            webView.clearAnimation();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.clearFocus();
            webView.destroy();

        } catch (Exception exception) {
            exception.printStackTrace();
            ErrorReporter.report(exception);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLogger.stop();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
}
