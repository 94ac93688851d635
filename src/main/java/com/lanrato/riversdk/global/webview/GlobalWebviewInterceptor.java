/*
 * Fetches the web cache list from the web-op server's "webview_op/pull" endpoint and parses it
 * into CacheEntryData. Relative html paths are then rewritten as absolute URLs under the cache
 * base URL. If preloading is switched off, interception is closed. Otherwise it registers a
 * network-tracking filter, stores the html list and starts preloading. The caller's callback
 * receives request or parse failures as they come, and otherwise success with code 1 and the
 * rewritten data.
 */
package com.lanrato.riversdk.global.webview;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.monitor.interceptor.TrackNetworkInterceptor;
import com.lanrato.riversdk.core.webveiew.manager.WebViewCacheInterceptor;
import com.lanrato.riversdk.core.webveiew.manager.WebViewCacheManager;
import com.lanrato.riversdk.core.webveiew.model.CacheEntry;
import com.lanrato.riversdk.core.webveiew.model.CacheEntryData;
import com.lanrato.riversdk.core.webveiew.utils.WebViewRequestUtils;
import com.lanrato.riversdk.global.config.GlobalConfig;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GlobalWebviewInterceptor extends WebViewCacheInterceptor {

    public GlobalWebviewInterceptor(WebViewCacheInterceptor.Callback callback) {
        super(callback);
    }

    @Override
    public void getStaticResourceList(final ResultCallback<CacheEntryData> callback) {
        // mContext is inherited from WebViewCacheInterceptor. The request result is handled on
        // success, and failures and errors are passed straight on.
        WebViewRequestUtils.request(mContext, GlobalConfig.getWebOpBaseUrl() + "webview_op/pull", new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject data) {
                handleSuccessResult(mContext, data, callback);
            }

            @Override
            public void onFailure(int code, String error) {
                callback.onFailure(code, error);
            }

            @Override
            public void onError(int exceptionCode, String errorMsg) {
                callback.onError(exceptionCode, errorMsg);
            }
        });
    }

    private void handleSuccessResult(Context context, JSONObject data, ResultCallback<CacheEntryData> callback) {
        Gson gson = GsonUtils.getGson();
        CacheEntryData cacheEntryData;
        try {
            // The JSON object is parsed through its string form. Any parse exception is reported
            // as onError with code 0 and stops processing.
            cacheEntryData = gson.fromJson(data.toString(), CacheEntryData.class);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(0, e.toString());
            return;
        }

        // Gson returns null rather than throwing for an empty document, so this case needs its own
        // error report.
        if (cacheEntryData == null) {
            LogHelper.e(TAG, "cacheEntryData is null!! 'gson.fromJson(data.toString()," +
                    " CacheEntryData.class)' invoke failed!!!!");
            LogHelper.e(TAG, "cacheEntryData is null!! 'data = " + StringUtils.valueOf(data));
            callback.onError(0, "unknown error!!");
            return;
        }

        final List<String> htmlList = cacheEntryData.getHtmls();
        final List<String> modifiedHtmlList = new ArrayList<>();
        for (String url : htmlList) {
            StringBuilder builder = new StringBuilder(url);
            // 不以 http 开头的视为相对路径，拼上基础路径
            if (!url.startsWith("http")) {
                // 去掉基础路径最后的斜杠'/'
                String requestPath = GlobalConfig.getCacheBaseUrl();
                // All but the last character of the base is prepended. A base "B/" with path
                // "/a.html" becomes "B/a.html", so relative paths are expected to start with their
                // own slash.
                builder.insert(0, requestPath.substring(0, requestPath.length()-1));
            }
            LogHelper.d(TAG, "modified html url=" + builder);
            modifiedHtmlList.add(builder.toString());
        }
        cacheEntryData.setHtmls(modifiedHtmlList);

        // Any preload value other than exactly 1 turns preloading off. The rewritten data is still
        // returned as a success.
        if (cacheEntryData.getPreload() != 1) {
            // 如果关闭预加载功能,直接取消拦截
            closeIntercept();
            LogHelper.i(TAG, "the preload feature is closed.");
            callback.onSuccess(1, cacheEntryData);
            return;
        }

        // The filter returns true when the tracked URL is a substring of any rewritten html URL or
        // any cache entry URL. Otherwise it returns false.
        RiverDataMonitor.getInstance().addTrackNetworkInterceptor(new TrackNetworkInterceptor() {
            @Override
            public boolean intercept(String url) {
                if (modifiedHtmlList != null) {
                    for (String html : modifiedHtmlList) {
                        if (html.contains(url)) {
                            return true;
                        }
                    }
                }

                if (cacheEntryData.getLists() != null) {
                    for (CacheEntry entry : cacheEntryData.getLists()) {
                        if (entry.getUrl().contains(url)) {
                            return true;
                        }
                    }
                }

                return false;
            }
        });

        // The rewritten absolute URLs are stored, not the raw relative ones, so later matching
        // uses the same form the filter checks.
        setHtmlList(modifiedHtmlList);

        // Preloading starts only after the tracking filter and the html list are in place.
        WebViewCacheManager.getInstance().preload(context, cacheEntryData);

        callback.onSuccess(1, cacheEntryData);
    }
}
