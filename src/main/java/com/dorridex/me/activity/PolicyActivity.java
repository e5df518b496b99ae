/*
 * Shows a web page whose URL arrives in an intent extra. start builds the intent, adding NEW_TASK
 * when the context is not an activity. onCreate sets the layout and finishes if inflation throws.
 * It then reads the URL and wires up the WebView, loading overlay and title bar. Loading happens
 * in onResume: when network availability differs from the last seen value, updateNetworkState
 * loads the rewritten URL behind a loading spinner, or clears the page and shows the no-network
 * view. onPageFinished dismisses the spinner.
 */
package com.dorridex.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorridex.me.engine.network.ServerOverride;
import com.dorridex.me.utils.AppConfig;
import com.dorridex.me.utils.StatusBarUtils;
import com.dorridex.me.widget.CustomTitleView;
import com.dorridex.me.widget.LoadingView;

import future.me.old.baby.astrology.R;

public class PolicyActivity extends BaseActivity {

    private WebView mWebView;
    private View mNoNetworkView;
    private LoadingView mLoadingHelper;
    /**
     * Starts false, so the first resume with network counts as a change and triggers the first
     * load; without network, nothing is loaded or toggled until a later resume sees it.
     */
    private boolean mLastNetworkState;
    private String mUrl;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PolicyActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_web_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_license_agreement);
        } catch (RuntimeException exception) {
            finish();
            return;
        }

        readUrl();
        initViews();
    }

    private void readUrl() {
        // getExtras() is dereferenced directly, so the intent must carry extras, as start
        // provides.
        mUrl = getIntent().getExtras().getString("intent_key_web_url");
    }

    private void initViews() {
        StatusBarUtils.setTranslucent(this);

        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true); // 开启js使用

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onReceivedError does nothing, so the spinner is dismissed only here.
                mLoadingHelper.dismiss();
            }
        });

        mNoNetworkView = findViewById(R.id.no_network);
        // The empty listener makes the no-network view consume taps, so they do not reach views
        // beneath it.
        mNoNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // just disable click
            }
        });

        mLoadingHelper = new LoadingView(this);

        CustomTitleView titleLayout = findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickListener(new CustomTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick(View leftView) {
                finish();
            }

            @Override
            public void onRightClick(View rightView) {
            }
        });
        titleLayout.setTitle(getTitleRes());
        titleLayout.setTitleColor(getResources().getColor(R.color.white));
    }

    private int getTitleRes() {
        // The title comes from an exact match on the unrewritten URL: the first fixed URL gives
        // the privacy title, the second the terms title, and any other URL the cancel/refund
        // title.
        if ("http://static.example/privacy.html".equals(mUrl)) {
            return R.string.privacy_policy;
        } else if ("http://static.example/terms.html".equals(mUrl)) {
            return R.string.term_condition;
        } else {
            return R.string.premium_cancel_refund;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when onCreate finished early after a layout failure, so no network check runs.
        if (mWebView != null) {
            boolean currentNetworkState = AppConfig.isNetworkAvailable(this);
            if (mLastNetworkState != currentNetworkState) {
                mLastNetworkState = currentNetworkState;
                updateNetworkState(currentNetworkState);
            }
        }
    }

    private void updateNetworkState(boolean networkAvailable) {
        if (networkAvailable) {
            mWebView.setVisibility(View.VISIBLE);
            mNoNetworkView.setVisibility(View.GONE);

            // The URL passes through ServerOverride.rewrite before loading, while getTitleRes
            // matched the original value.
            mWebView.loadUrl(ServerOverride.rewrite(mUrl));
            mLoadingHelper.show();
        } else {
            mWebView.loadUrl(null);
            mWebView.setVisibility(View.GONE);
            mNoNetworkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
