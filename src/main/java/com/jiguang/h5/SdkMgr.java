package com.jiguang.h5;

import android.content.Context;
import android.util.Log;

import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;

import layaair.game.Market.GameEngine;

// The bridge between the app and the game.
public class SdkMgr {
    public static final String TAG = "SdkMgr";
    public static Context Con;
    public static SdkMgr Mgr;
    public static BatteryListener s_batteryListener;
    public static SignalListener s_signalListener;
    // Cleared once the account is switched; pause/resume pushes stop then.
    public static boolean m_firstOnCall = true;

    // Sends the named push with its value (as JSON) to the game through the engine.
    public static void Call(String name, Object value) {
        String script = name + "(" + GsonUtils.getGson().toJson(value) + ")";
        GameEngine engine = GameEngine.getCurrent();
        if (engine == null) {
            Log.w(TAG, "no game yet, dropped: " + script);
            return;
        }
        engine.runJS(script);
    }

    public static void Loge(String msg) {
        Log.e(TAG, msg);
    }

    // Texts 1000-1004 of the network dialog and toast (string resources net_text_1000 ..).
    public static String getLangStrById(int id) {
        return ResourceUtils.getString(Con, "net_text_" + id);
    }

    public static int getDownloadThreadNum() {
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }

    // Start-up is over: starts what onCreate prepared and tells the game.
    public static void Init() {
        Log.i(TAG, "start-up over");
        Call("pushInit", null);
        if (s_signalListener != null) {
            s_signalListener.start();
        }
        if (s_batteryListener != null) {
            s_batteryListener.push();
        }
    }
}
