/*
 * Extends the X5 SDK WebView with a thin progress bar, forwarding of page titles, handling for
 * fullscreen video and a preset WebSettings configuration. Construction runs initView, which adds
 * the bar as a child and installs the inner chrome client, and then initWebViewSettings. The
 * chrome client shares the outer view's fields: it drives mProgressBar while isShowPBar is true,
 * passes titles to the HostBridge given to bind2Host, and moves video views into the container
 * given to setMyVideoContainer. onDestroy tears the view down and leaves the instance unusable.
 */
package com.torvelia.base.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.torvelia.base.R;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    private ProgressBar mProgressBar;
    /**
     * When false, progress callbacks leave the bar alone; changed through setShowPBar.
     */
    private boolean isShowPBar = true;
    private FrameLayout mVideoContainer;
    /**
     * Captured in onShowCustomView and called in onHideCustomView so the engine learns the custom
     * view was dismissed.
     */
    private IX5WebChromeClient.CustomViewCallback mCallBack;


    public void setMyVideoContainer(FrameLayout videoContainer) {
        mVideoContainer = videoContainer;
    }

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        initWebViewSettings();
    }

    /**
     * Receives page titles; cleared in onDestroy so no title is delivered during or after
     * teardown.
     */
    private HostBridge mHost = null;

    public interface HostBridge {
        void onTitleReceived(String title);
    }

    public void bind2Host(HostBridge host) {
        mHost = host;
    }

    private void initView() {
        // The bar is a child of the WebView itself, full width and 5 pixels tall.
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);

        @SuppressWarnings("deprecation")
        Drawable d = getResources().getDrawable(R.drawable.NM);
        mProgressBar.setProgressDrawable(d);
        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 5);
        mProgressBar.setLayoutParams(layoutparams);
        addView(mProgressBar);
        setWebChromeClient(new X5WebChromeClient());
    }


    /**
     * Flips the requested orientation: portrait becomes landscape and any other orientation
     * becomes portrait, so the calls in onShowCustomView and onHideCustomView rotate in and back
     * out. Nothing happens when the context is not an Activity.
     */
    private void fullScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    public class X5WebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // Example: progress 40 makes a hidden bar visible and sets it to 40; progress 100
            // hides it until a later load reports less than 100.
            if (isShowPBar) {
                if (i == 100) {
                    mProgressBar.setVisibility(GONE);
                } else {
                    if (mProgressBar.getVisibility() == GONE)
                        mProgressBar.setVisibility(VISIBLE);
                    mProgressBar.setProgress(i);
                }
            }
            super.onProgressChanged(webView, i);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true reports each console message as handled, so it is consumed here.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            if (mHost != null)
                mHost.onTitleReceived(s);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // When mVideoContainer is null, the page is still hidden and the screen still rotates,
            // but the video view is not attached anywhere.
            fullScreen();
            X5WebView.this.setVisibility(View.GONE);
            if (mVideoContainer != null) {
                mVideoContainer.setVisibility(View.VISIBLE);
                mVideoContainer.addView(view);
            }
            mCallBack = customViewCallback;
            super.onShowCustomView(view, customViewCallback);
        }

        @Override
        public void onHideCustomView() {
            // Reverses onShowCustomView: rotate back, notify the stored callback, show the page,
            // then empty and hide the container.
            fullScreen();
            if (mCallBack != null) mCallBack.onCustomViewHidden();
            X5WebView.this.setVisibility(View.VISIBLE);
            if (mVideoContainer != null) {
                mVideoContainer.removeAllViews();
                mVideoContainer.setVisibility(View.GONE);
            }
            super.onHideCustomView();
        }
    }

    public boolean onBackPress() {
        // Returns true when a history entry was popped; false leaves back handling to the caller.
        boolean backAvailable = canGoBack();
        if (backAvailable) {
            goBack();
        }
        return backAvailable;
    }

    private void initWebViewSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // Pages load from the network rather than the cache, even with app cache and DOM storage
        // enabled.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The page cache capacity is set only when a settings extension is returned.
        if (getSettingsExtension() != null)
            getSettingsExtension().setPageCacheCapacity(15);
    }

    public void setShowPBar(boolean isShow) {
        isShowPBar = isShow;
        // Takes effect at once, so passing true shows the bar before any progress is reported.
        mProgressBar.setVisibility(isShowPBar ? View.VISIBLE : View.GONE);
    }

    public void onDestroy() {
        // The host is cleared first so no title reaches it during teardown; the view leaves its
        // parent before loading stops, and destroy() runs last because the instance cannot be used
        // after it.
        mHost = null;
        ViewParent viewParent = this.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(this);
        }
        stopLoading();
        getSettings().setJavaScriptEnabled(false);
        clearHistory();
        clearView();
        removeAllViews();
        destroy();
    }
}
