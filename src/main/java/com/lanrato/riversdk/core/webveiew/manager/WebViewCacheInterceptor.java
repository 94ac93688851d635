/*
 * Serves web resources from WebViewCacheManager's memory while interception is on. Each new
 * instance becomes the one getInstance returns. closeIntercept and setHtmlList report the
 * interception state through the constructor's callback, and setHtmlList marks which URLs are
 * served as HTML.
 */
package com.lanrato.riversdk.core.webveiew.manager;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.webveiew.model.CacheEntryData;

import java.io.ByteArrayInputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/** Base of the web resource cache; the SDK web page asks the current instance for cached responses. */
public abstract class WebViewCacheInterceptor {
    protected static final String TAG = "WebViewCacheInterceptor";
    private static volatile WebViewCacheInterceptor current;

    public interface Callback {
        void onResult(boolean intercepting);
    }

    protected Context mContext;
    private final Callback callback;
    private volatile boolean intercepting = true;
    private volatile List<String> htmlList = new ArrayList<>();

    public WebViewCacheInterceptor(Callback callback) {
        this.callback = callback;
        // The last instance built replaces any earlier one.
        current = this;
    }

    public static WebViewCacheInterceptor getInstance() {
        return current;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public abstract void getStaticResourceList(ResultCallback<CacheEntryData> callback);

    public void closeIntercept() {
        intercepting = false;
        callback.onResult(false);
    }

    public void setHtmlList(List<String> list) {
        htmlList = list;
        callback.onResult(intercepting);
    }

    public WebResourceResponse interceptRequest(String url) {
        // Returning null lets the WebView load the URL from the network itself, both when
        // interception is off and when nothing is cached.
        if (!intercepting) return null;
        byte[] body = WebViewCacheManager.getInstance().getCached(url);
        if (body == null) return null;
        // Listed URLs get text/html whatever their name; the rest are guessed from the name, an
        // unknown one falling back to text/plain, and the encoding is always UTF-8.
        String mime = htmlList.contains(url) ? "text/html" : URLConnection.guessContentTypeFromName(url);
        return new WebResourceResponse(mime == null ? "text/plain" : mime, "UTF-8",
                new ByteArrayInputStream(body));
    }
}
