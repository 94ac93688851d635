/*
 * Sets up the global edition. Its constructor registers the Firebase push manager as message
 * handler. It also supplies the start-up tasks, clears cached user info on an account switch, and
 * can build a web cache interceptor by reflection and request its resource list, logging the
 * results.
 */
package com.lanrato.riversdk.global;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.task.BaseTask;
import com.lanrato.riversdk.core.webveiew.manager.WebViewCacheInterceptor;
import com.lanrato.riversdk.core.webveiew.model.CacheEntryData;
import com.lanrato.riversdk.global.firebase.FirebasePushManager;
import com.lanrato.riversdk.global.model.GlobalUserInfo;
import com.lanrato.riversdk.global.task.AdPluginInitTask;
import com.lanrato.riversdk.global.task.InitSdkParamsTask;
import com.lanrato.riversdk.global.task.OtherModulesInitTask;
import com.lanrato.riversdk.global.task.SdkUpdateCheckTask;

import java.util.Arrays;
import java.util.List;

/** The global edition, created by RiverSDKApi.getInstance("global"). */
public class GlobalSDKApi extends RiverSDKApi {
    private static final String TAG = "GlobalSDKApi";

    public GlobalSDKApi() {
        setMessageHandler(FirebasePushManager.getInstance());
    }

    /**
     * Order matters: SDK parameters first, then the update check, the ad plugin and the other
     * modules.
     */
    @Override
    protected List<BaseTask> createInitTasks(Activity activity) {
        // The activity is the tasks' context: the update dialog shows over it.
        return Arrays.<BaseTask>asList(new InitSdkParamsTask(activity, this), new SdkUpdateCheckTask(activity, this),
                new AdPluginInitTask(activity, this), new OtherModulesInitTask(activity, this));
    }

    /** The user info pool is reset with the switched account: its getters reload from the stored login. */
    @Override
    public void switchAccount(Context context) {
        // Cleared before the base class switches accounts.
        GlobalUserInfo.getInstance().reset();
        super.switchAccount(context);
    }

    /** No ad SDK is shipped with the app: the config is only logged. */
    public void initAdSdk(Context context, String adConfig) {
        LogHelper.d(TAG, "ad config: " + adConfig);
    }

    /**
     * cls needs a public constructor taking a Callback; building it also makes it the instance
     * WebViewCacheInterceptor.getInstance returns, and edition only labels the log line.
     */
    public void initWebInterceptor(Context context, final String edition, Class<? extends WebViewCacheInterceptor> cls) {
        WebViewCacheInterceptor interceptor;
        try {
            interceptor = cls.getConstructor(WebViewCacheInterceptor.Callback.class).newInstance(new WebViewCacheInterceptor.Callback() {
                @Override
                public void onResult(boolean intercepting) {
                    LogHelper.d(TAG, edition + " web intercepting: " + intercepting);
                }
            });
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as a missing constructor, is logged and nothing else
            // happens.
            LogHelper.e(TAG, "web interceptor not created: " + e);
            return;
        }
        interceptor.setContext(context);
        // The resource list is only logged here; getHtmls never returns null, so an empty list
        // prints as [].
        interceptor.getStaticResourceList(new ResultCallback<CacheEntryData>() {
            @Override
            public void onSuccess(int code, CacheEntryData data) {
                LogHelper.d(TAG, "web resources: " + data.getHtmls());
            }

            @Override
            public void onFailure(int code, String msg) {
                LogHelper.w(TAG, "web resources failed: " + code + " " + msg);
            }

            @Override
            public void onError(int code, String msg) {
                LogHelper.w(TAG, "web resources error: " + msg);
            }
        });
    }
}
