/*
 * Full-screen activity that shows the URL from EXTRA_URL in a WebView with JavaScript and DOM
 * storage enabled. It finishes at once when the extra is missing or empty. Requests pass through
 * CacheClient, which lets the shared WebViewCacheInterceptor answer from cache. The WebView is
 * destroyed together with the activity.
 */
package com.lanrato.riversdk.global.webview.helper;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.webveiew.manager.WebViewCacheInterceptor;

public class SdkWebActivity extends Activity {
    public static final String EXTRA_URL = "url";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (StringUtils.isEmpty(url)) {
            finish();
            // Returning here keeps a finishing activity from creating and loading a WebView.
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new CacheClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The view is null when onCreate ended early for a missing URL.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }

    /** The default request overload of WebViewClient forwards to this one. */
    static class CacheClient extends WebViewClient {
        /**
         * With no interceptor, or when it returns null, the WebView fetches the resource from the
         * network as usual.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebViewCacheInterceptor interceptor = WebViewCacheInterceptor.getInstance();
            return interceptor == null ? null : interceptor.interceptRequest(url);
        }
    }
}
