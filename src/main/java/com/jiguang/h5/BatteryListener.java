/*
 * Turns each battery-changed broadcast into a whole percentage and sends every new value to the
 * game through SdkMgr.Call as pushBattery. register and unregister must be called in pairs on the
 * context given to the constructor. push can be called again, as SdkMgr.Init does, to resend the
 * last known value.
 */
package com.jiguang.h5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

// Pushes the battery level (percent) to the game when it changes.
public class BatteryListener {
    private final Context mContext;
    /**
     * -1 means no reading yet, and push skips it.
     */
    private int mLevel = -1;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Percent is level*100/scale with integer division, so level 37 of scale 50 gives 74.
            // A missing level (-1) or a zero scale is ignored, and the same percent twice in a row
            // pushes nothing.
            if (level >= 0 && scale > 0 && level * 100 / scale != mLevel) {
                mLevel = level * 100 / scale;
                push();
            }
        }
    };

    public BatteryListener(Context context) {
        mContext = context;
    }

    public void register() {
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void unregister() {
        mContext.unregisterReceiver(mReceiver);
    }

    // none before the first broadcast
    void push() {
        if (mLevel >= 0) {
            SdkMgr.Call("pushBattery", mLevel);
        }
    }
}
