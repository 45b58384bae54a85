/*
 * Screen that loads the address given in the intent's url extra into its WebView, following
 * BaseActivity's order of layout, lookup and initialisation.
 */
package com.wj.hongbao.module;

import android.webkit.WebView;

import com.wj.hongbao.Base.BaseActivity;
import com.wj.hongbao.R;

/**
 * 显示 "url" 指向的网页
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void findViewById() {
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void initView() {
        // BaseActivity calls findViewById before initView, so webView is already set here.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
