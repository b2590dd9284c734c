/*
 * Full-screen WebView that loads the url extra or, for the HT policy code, the contract page for
 * loanID under the back-end base address.
 */
package com.misano.yousuxinyong;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misano.common.ui.BaseActivity;
import com.misano.yousuxinyong.api.APIManager;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 网页：客服链接（QQ）或借款合同（HT）
 */
@EActivity
public class WebActivity extends BaseActivity {

    public enum PagePolicyCode {QQ, HT}

    @Extra
    String url;
    @Extra
    int loanID;
    @Extra
    PagePolicyCode pagePolicyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(pagePolicyCode == PagePolicyCode.HT ? APIManager.baseUrl(this) + "Loan/Contract?id=" + loanID : url);
    }
}
