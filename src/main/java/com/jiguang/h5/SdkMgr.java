/*
 * Static bridge from native code to the LayaAir game script. Call turns a value into JSON and runs
 * it as a call to the named script function. Init announces start-up, starts signal tracking and
 * resends the battery level. Con and s_signalListener must be set before Init and getLangStrById
 * run; s_batteryListener may be null.
 */
package com.jiguang.h5;

import android.content.Context;
import android.util.Log;

import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;

import layaair.game.Market.GameEngine;

public class SdkMgr {
    public static final String TAG = "SdkMgr";
    public static Context Con;
    public static SdkMgr Mgr;
    public static BatteryListener s_batteryListener;
    public static SignalListener s_signalListener;
    // cleared by a switched account: pause/resume pushes stop
    public static boolean m_firstOnCall = true;

    public static void Call(String name, Object value) {
        // Call("pushBattery", 74) runs pushBattery(74), and a null value gives pushBattery(null).
        String script = name + "(" + GsonUtils.getGson().toJson(value) + ")";
        GameEngine engine = GameEngine.getCurrent();
        // Before the engine exists the call is only logged, not queued for later.
        if (engine == null) {
            Log.w(TAG, "no game yet, dropped: " + script);
            return;
        }
        engine.runJS(script);
    }

    public static void Loge(String msg) {
        Log.e(TAG, msg);
    }

    // texts of the network dialog and toast
    public static String getLangStrById(int id) {
        // Id 3 reads the resource net_text_3; an unknown name gives an empty string.
        return ResourceUtils.getString(Con, "net_text_" + id);
    }

    public static int getDownloadThreadNum() {
        // One download thread per available processor core.
        return Runtime.getRuntime().availableProcessors();
    }

    public static void Init() {
        Log.i(TAG, "start-up over");
        Call("pushInit", null);
        s_signalListener.start();
        if (s_batteryListener != null) {
            s_batteryListener.push();
        }
    }
}
