/*
 * Builds a two-field state and sends it as pushSignal only when its text differs from the last
 * state sent, so repeated broadcasts and signal callbacks with the same state push nothing. The
 * static sActive holds the instance currently registered, which lets start stop the earlier
 * receiver and phone listener before adding new ones.
 */
package com.jiguang.h5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.LinkedHashMap;
import java.util.Map;

// Pushes the network type and its signal level (0-4, -1 unknown) to the game when either changes. Listens from
// start() on, for the life of the process: one listening at a time, a new start drops the previous one.
public class SignalListener {
    /**
     * The one instance whose receiver and phone listener are registered; each start replaces it.
     */
    private static SignalListener sActive;
    private final Context mContext;
    /**
     * Text of the last state pushed. It is null until the first push, so the first state is always
     * sent.
     */
    private String mLast;
    private BroadcastReceiver mReceiver;
    private PhoneStateListener mPhoneListener;

    public SignalListener(Context context) {
        // Uses the application context so that these long-lived registrations do not keep an
        // activity alive.
        mContext = context.getApplicationContext();
    }

    public void start() {
        // Also runs when start is called twice on the same instance, removing that instance's own
        // old registrations before new ones are made.
        if (sActive != null) {
            sActive.mContext.unregisterReceiver(sActive.mReceiver);
            sActive.tel().listen(sActive.mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        sActive = this;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                push();
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mPhoneListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                push();
            }
        };
        tel().listen(mPhoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        // Sends the current state at once instead of waiting for the first broadcast or callback.
        push();
    }

    private void push() {
        NetworkInfo ni = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        Map<String, Object> state = new LinkedHashMap<>();
        boolean on = ni != null && ni.isConnected();
        boolean wifi = on && ni.getType() == ConnectivityManager.TYPE_WIFI;
        // Not connected gives none with level -1, Wi-Fi gives wifi, and any other connected type
        // gives mobile.
        state.put("type", !on ? "none" : wifi ? "wifi" : "mobile");
        state.put("level", on ? level(wifi) : -1);
        // LinkedHashMap keeps insertion order, so the text is stable, for example {type=wifi,
        // level=3}.
        if (!state.toString().equals(mLast)) {
            mLast = state.toString();
            SdkMgr.Call("pushSignal", state);
        }
    }

    private int level(boolean wifi) {
        try {
            if (wifi) {
                WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                // The RSSI is bucketed into 5 levels, 0 to 4.
                return WifiManager.calculateSignalLevel(wm.getConnectionInfo().getRssi(), 5);
            }
            // Reading the cellular level needs getSignalStrength from API 28, so earlier versions
            // report -1.
            SignalStrength s = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? tel().getSignalStrength() : null;
            return s == null ? -1 : s.getLevel();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private TelephonyManager tel() {
        return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
