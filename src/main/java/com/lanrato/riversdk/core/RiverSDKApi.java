/*
 * Singleton front of the SDK. getInstance loads an edition class whose name is built from a
 * string. sqSDKInit runs that edition's init tasks and replies with the package and config
 * identifiers. The lifecycle methods keep RiverSDKApplicationProxy's current activity and the
 * message handler up to date. The switch-account callback and the message handler are fields that
 * later calls read, so set them before the events they serve.
 */
package com.lanrato.riversdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.config.SDKConfig;
import com.lanrato.riversdk.core.firebase.handler.FirebaseMessageHandler;
import com.lanrato.riversdk.core.model.ConfigManager;
import com.lanrato.riversdk.core.model.UserSession;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.task.BaseTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SDK's entry for the game; an edition subclasses it with its init tasks. */
public class RiverSDKApi {
    private static final String TAG = "RiverSDKApi";
    /**
     * Created by the first getInstance call; later calls return it whatever edition they name.
     */
    private static RiverSDKApi instance;

    private SDKCallback switchAccountCallback;
    private FirebaseMessageHandler messageHandler;

    /** "global" -> com.lanrato.riversdk.global.GlobalSDKApi, created by name so core does not import an edition. */
    public static synchronized RiverSDKApi getInstance(String edition) {
        if (instance == null) {
            // Edition demo gives com.lanrato.riversdk.demo.DemoSDKApi. An empty edition throws
            // StringIndexOutOfBoundsException at charAt(0).
            String name = "com.lanrato.riversdk." + edition + "."
                    + Character.toUpperCase(edition.charAt(0)) + edition.substring(1) + "SDKApi";
            try {
                // Needs a no-argument constructor this package can reach. A missing class or
                // constructor becomes IllegalArgumentException and leaves instance null, so a
                // later call tries again.
                instance = (RiverSDKApi) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no SDK edition " + edition, e);
            }
        }
        return instance;
    }

    protected List<BaseTask> createInitTasks(Activity activity) {
        // Editions override this; the base list is empty.
        return new ArrayList<>();
    }

    public void setMessageHandler(FirebaseMessageHandler handler) {
        messageHandler = handler;
    }

    public void sqSDKInit(final Activity activity, final SDKCallback callback) {
        BaseTask.runAll(createInitTasks(activity), new SDKCallback() {
            @Override
            public void onResult(int code, Map<String, String> params) {
                // Any code but 1 reaches the caller as it came, without the config fields.
                if (code != 1) {
                    callback.onResult(code, params);
                    return;
                }
                // Keys missing from the config come back as empty strings through getStringData.
                SDKConfig config = ConfigManager.getInstance().getSdkConfig();
                Map<String, String> result = new HashMap<>();
                result.put("packageName", activity.getPackageName());
                result.put("gid", config.getStringData("gid"));
                result.put("pid", config.getStringData("pid"));
                result.put("ptCode", config.getStringData("ptCode"));
                result.put("device", Build.MODEL);
                // The caller hears of success before the handler syncs the token or shows the
                // notification dialog.
                callback.onResult(1, result);
                // When no handler was set, init skips the token sync and the notification check.
                if (messageHandler != null) {
                    messageHandler.onInitDone(activity);
                }
            }
        });
    }

    public void sqSDKSetSwitchAccountCallback(SDKCallback callback) {
        switchAccountCallback = callback;
    }

    public void switchAccount(Context context) {
        // Logs out before telling the game with code 1 and an empty map. The logout happens even
        // when no callback is set.
        UserSession.getInstance().logout(context);
        if (switchAccountCallback != null) {
            switchAccountCallback.onResult(1, new HashMap<>());
        }
    }

    public void onCreate(Activity activity) {
        RiverSDKApplicationProxy.setCurrentActivity(activity);
        // Sends the launch intent down the same path as onNewIntent, so a notification tap that
        // started the activity is handled too.
        onNewIntent(activity, activity.getIntent());
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (messageHandler != null) {
            messageHandler.handleIntent(activity, intent);
        }
    }

    public void onResume(Activity activity) {
        RiverSDKApplicationProxy.setCurrentActivity(activity);
        RiverDataMonitor.getInstance().trackUIShow(activity.getClass().getName());
    }

    public void onDestroy(Activity activity) {
        // The proxy clears only if this activity is still the current one, so a newer activity set
        // by onResume stays.
        RiverSDKApplicationProxy.clearCurrentActivity(activity);
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogHelper.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
