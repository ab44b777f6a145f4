package com.nortator.tvmgr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

/**
 * 帮助：在网页中显示如何连接电视；加载失败时显示错误提示。
 */
public class HelpActivity extends Activity {
    /** 随应用打包的帮助页 */
    static final String HELP_URL = "file:///android_asset/help.html";

    WebView webView;
    View errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        webView = (WebView) findViewById(R.id.webview);
        errorView = findViewById(R.id.rel_error);
        findViewById(R.id.imageview_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.setWebViewClient(new HelpWebViewClient(this));
        webView.loadUrl(HELP_URL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HelpActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HelpActivity");
        MobclickAgent.onPause(this);
    }
}
