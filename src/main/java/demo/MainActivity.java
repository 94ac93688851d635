/*
 * Runs a full-screen game screen that starts up through a polled state machine. onCreate sets the
 * window flags, the shared SdkMgr statics and the battery listener, then calls driver(). driver()
 * inits the river SDK, waits for a network connection, builds the game engine view, and calls
 * SdkMgr.Init once the engine, SDK init and permissions are all ready. Lifecycle, result and
 * new-intent callbacks are forwarded to the static riverSDKApi. The engine's pause, resume and
 * destroy calls run only after m_isLayaOk is set. m_handler carries the polling, init retries and
 * delayed pushes, and onDestroy clears it.
 */
package demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.google.firebase.FirebaseApp;
import com.jiguang.h5.BatteryListener;
import com.jiguang.h5.FixOrientationUtil;
import com.jiguang.h5.PermissionUtils;
import com.jiguang.h5.SdkConst;
import com.jiguang.h5.SdkMgr;
import com.jiguang.h5.SignalListener;

import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;

@SuppressLint("NewApi")
public class MainActivity extends Activity
{
	/**
	 * Static handle to the current instance, set at the start of onCreate.
	 */
	public static MainActivity ma;
	public static RiverSDKApi riverSDKApi;
	/**
	 * Request code used by settingNetwork when it opens the settings screen; onActivityResult
	 * matches it to re-check the network.
	 */
	public static final int CHECK_NET = 111;
	/**
	 * Startup steps in the order driver() walks them; over is terminal.
	 */
	public enum enStep
	{
		enStepNone
		, enStep1
		, enStep2
		, over
	}
	
	public enStep			m_step;
	/**
	 * Set by the sqSDKInit callback on code 1; enStep2 waits for it.
	 */
	public boolean 			m_is37SDKOk;
	/**
	 * Set at the end of startStep2; until then mPlugin is null, so every plugin call is guarded by
	 * this flag.
	 */
	public boolean			m_isLayaOk;
	public boolean 			m_isNetOk;
	/**
	 * Start time for the 1000 ms minimum stay in enStep1.
	 */
	public long				m_beginTime;
	public static          String  TAG = SdkMgr.TAG;
	private IPlugin         mPlugin  = null;
	private IPluginRuntimeProxy mProxy = null;
	/**
	 * Created during field initialisation on the thread that builds the activity, so its posted
	 * Runnables run there.
	 */
	Handler                 m_handler = new Handler();
	AlertDialog         	m_netDlg;
	
	TelephonyManager tel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// FirebaseApp init and the RiverSDKApi instance are set up before super.onCreate and
		// before any SDK call below.
		ma = this;
		FirebaseApp.initializeApp(this);
		riverSDKApi = RiverSDKApi.getInstance("global");
		FixOrientationUtil.FixOrientationBug(this);
		super.onCreate(savedInstanceState);
		
		// requestFeature must come before any content is set; the content view is only set later,
		// in startStep2.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// PermissionUtils.isPermissionOk, which enStep2 polls, is checked from here and rechecked
		// in onResume.
		PermissionUtils.FCheckPermission(this);
		// SdkMgr reads these statics, so they are set before driver() can reach SdkMgr.Init.
		SdkMgr.Con = this;
		SdkMgr.Mgr = new SdkMgr();
		SdkMgr.s_batteryListener = new BatteryListener(this);
		SdkMgr.s_batteryListener.register();
		SdkMgr.s_signalListener = new SignalListener(this);
		
		m_step = enStep.enStepNone;
		m_is37SDKOk = false;
		m_isLayaOk = false;
		m_isNetOk = false;
		m_beginTime = System.currentTimeMillis();
		
		// The first driver() pass runs synchronously: it enters enStep1 and calls init37Sdk and
		// checkNet before riverSDKApi.onCreate below.
		driver();

		tel = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);

        riverSDKApi.onCreate(this);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// onStart, onRestart, onStop and onNewIntent only call super and forward to riverSDKApi.
		riverSDKApi.onStart(this);
	}
	
	@Override
	@SuppressLint("Override")
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i(TAG, " == onRequestPermissionsResult == ");
		PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		riverSDKApi.onRestart(this);
	}
	
	
	
	@Override
	protected void onPause()
	{
		super.onPause();

		// Combined with the check below, the push is sent only when m_step is over and
		// SdkMgr.m_firstOnCall is still true. After the switch-account callback clears that flag,
		// pushPause is no longer sent.
		boolean _accountSwitched = m_step == enStep.over && !SdkMgr.m_firstOnCall;
		if (m_isLayaOk)
		{
			mPlugin.game_plugin_onPause();
			if (m_step == enStep.over && !_accountSwitched)
			{
				SdkMgr.Call("pushPause", null);
			}
		}
		riverSDKApi.onPause(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The flag is cleared before the recheck, so each time it is set it triggers only one
		// recheck.
		if (PermissionUtils.isSetting)
		{
			PermissionUtils.isSetting = false;
			PermissionUtils.FCheckPermission(this);
		}
		// Same rule as onPause: pushResume goes out only when m_step is over and
		// SdkMgr.m_firstOnCall is true.
		boolean _accountSwitched = m_step == enStep.over && !SdkMgr.m_firstOnCall;
		if (m_isLayaOk)
		{
			mPlugin.game_plugin_onResume();
			if (m_step == enStep.over && !_accountSwitched)
			{
				SdkMgr.Call("pushResume", null);
			}
		}
        riverSDKApi.onResume(this);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		riverSDKApi.onStop(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops the pending driver() poll, init retries and delayed switch-account pushes, which
		// ends the polling loop.
		m_handler.removeCallbacksAndMessages(null);
		if (m_isLayaOk)
		{
			mPlugin.game_plugin_onDestory();
		}
        riverSDKApi.onDestroy(this);
		if (SdkMgr.s_batteryListener != null)
		{
			// Unregistered and nulled, so the null check skips it if onDestroy runs again.
			SdkMgr.s_batteryListener.unregister();
			SdkMgr.s_batteryListener = null;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a CHECK_NET result that arrives while the network is still not marked ready re-runs
		// checkNet, which may show the dialog again.
		if (!m_isNetOk)
		{
			if(requestCode==CHECK_NET)
			{
				checkNet();
			}
		}
		riverSDKApi.onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

        riverSDKApi.onNewIntent(this, intent);
	}

	
	/**
	 * Startup state machine, polled every 500 ms until it reaches over or the activity is destroyed.
	 */
	void driver()
	{
		// Timeline example: the polls fall near 0, 500, 1000 and 1500 ms. At 0 ms enStepNone moves
		// to enStep1. Even with the network ready at once, the elapsed time must be strictly over
		// 1000 ms, so enStep2 starts at about the 1500 ms poll. enStep2 then repeats every 500 ms
		// until its three flags are true.
		long _curTime = System.currentTimeMillis();
		switch (m_step)
		{
			case enStepNone:
				m_step = enStep.enStep1;
				startStep1();
				break;
				
			case enStep1:
				if (  m_isNetOk
					&&(_curTime - m_beginTime > 1000)
					)
				{
					m_step = enStep.enStep2;
					startStep2();
				}
				break;
			case enStep2:
				if (m_isLayaOk && m_is37SDKOk && PermissionUtils.isPermissionOk)
				{
					// m_step is set to over before stepOver, and the return skips the repost, so
					// SdkMgr.Init runs once.
					m_step = enStep.over;
					stepOver();
					return ;
				}
				break;
			case over:
				return ;
				
		}
		m_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				driver();
			}
		}, 500);
	}
	
	void startStep1()
	{
		init37Sdk();
		checkNet();
	}
	
	void init37Sdk()
	{
        riverSDKApi.sqSDKInit(this, new SDKCallback() {
            @Override
            public void onResult(int code, Map<String, String> param) {
                // Only code 1 counts as success. Any other code retries init after 2 s, with no
                // limit while the activity lives, so enStep2 cannot finish until it succeeds.
                if (code == 1) {
					m_is37SDKOk = true;
                    // The values in param are read only for this log line.
                    String pkN = param.get("packageName");// 包名
                    String gid = param.get("gid");// gid
                    String pid = param.get("pid");// pid
                    String ptcode = param.get("ptCode");// ptCode
                    String device = param.get("device");// device

                    Log.d(TAG, "----------sqSDKInit-------------" + pkN + "  :"+ gid + "  :"+ pid + " :"+ ptcode+ " :" +device);
                }
                else
				{
                    String msg = param.get("msg");// 返回的提示信息
					SdkMgr.Loge("37sdk初始化失败:" + msg);
					// No retry is queued once the activity is destroyed.
					if (!isDestroyed()) m_handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							init37Sdk();
						}
					}, 2000);
                }
            }
        });
        // Registered again on every init37Sdk call, including each retry.
        riverSDKApi.sqSDKSetSwitchAccountCallback(new SDKCallback() {
            @Override
            public void onResult(int code, Map<String, String> param) {
                if (code == 1) {
                    m_handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 1.5 s after a code-1 result. Clearing m_firstOnCall here is
                            // what stops later pushPause and pushResume in onPause and onResume.
                            SdkMgr.Call("pushSwitchAccount", null);
                            SdkMgr.m_firstOnCall = false;
                        }
                    }, 1500);
                }
			}
		});
	}
	
	void startStep2()
	{
		// The proxy is attached before options and init, and init takes the thread count from
		// SdkMgr.
		mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", SdkConst.IsLocal + "");
		mPlugin.game_plugin_set_option("gameUrl", SdkConst.Url);
		int _threadNum = SdkMgr.getDownloadThreadNum();
		Log.d(SdkMgr.TAG, "下载线程数量：" + _threadNum);
        mPlugin.game_plugin_init(_threadNum);
        View gameView = mPlugin.game_plugin_get_view();
        // The engine view replaces the content only now, after the network check has passed.
        setContentView(gameView);
		m_isLayaOk = true;
	}
	
	void stepOver()
	{
		SdkMgr.Init();
	}
	
	void checkNet()
	{
		// Dismisses any earlier dialog first, so repeated checks from onActivityResult never stack
		// dialogs.
		if (null != m_netDlg && m_netDlg.isShowing())
		{
			m_netDlg.dismiss();
			m_netDlg = null;
		}
		if (!isOpenNetwork())
		{
			settingNetwork(this);
		}
		else
		{
			// driver() polls this flag to leave enStep1.
			m_isNetOk = true;
		}
	}
	
	/**
     * 判断网络是否可用并已连接
     *
     * @return true 表示网络可用
     */
    public boolean isOpenNetwork() {
        ConnectivityManager connManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline. Otherwise the network must be both available
        // and connected.
        if (connManager.getActiveNetworkInfo() != null) {
            if (connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
                return true;
            }
        }
        return false;
    }
	 
    /**
     * 弹出对话框，引导用户打开网络设置；取消则结束进程
     *
     * @param context
     */
    public void settingNetwork(final Context context) {

        AlertDialog.Builder pBuilder = new AlertDialog.Builder(context);
        // The title, message, button labels and toast text are looked up by id through
        // SdkMgr.getLangStrById.
        pBuilder.setTitle(SdkMgr.getLangStrById(1000)).setMessage(SdkMgr.getLangStrById(1001));
        pBuilder.setPositiveButton(SdkMgr.getLangStrById(1002), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface p_pDialog, int arg1) {

                // The network is checked again on the positive button. If it is already connected,
                // a toast is shown, the flag is set and no settings screen opens.
                if (isOpenNetwork()) {
                    Toast.makeText(context.getApplicationContext(), SdkMgr.getLangStrById(1004), Toast.LENGTH_LONG).show();
                    m_isNetOk = true;
                    return;
                } else {
                    try {
                        String sdkVersion = android.os.Build.VERSION.SDK;
                        Intent intent;
                        // The legacy string SDK level is parsed. Above GINGERBREAD_MR1 (API 10)
                        // the standard wireless-settings action is used, and older levels target
                        // the settings component directly. An exception is only printed, so the
                        // dialog closes without a result.
                        if (Integer.valueOf(sdkVersion) > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            intent = new Intent(
                                    android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName comp = new ComponentName(
                                    "com.android.settings",
                                    "com.android.settings.WirelessSettings");
                            intent.setComponent(comp);
                            intent.setAction("android.intent.action.VIEW");
                        }
                        ((Activity) context).startActivityForResult(intent,
                                CHECK_NET);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        pBuilder.setNegativeButton(SdkMgr.getLangStrById(1003), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The negative button ends the whole process instead of continuing startup
                // offline.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        m_netDlg = pBuilder.create();
        // A touch outside the dialog does not dismiss it, so the user must pick one of the two
        // buttons.
        m_netDlg.setCanceledOnTouchOutside(false);
        m_netDlg.show();
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The immersive flags are reapplied each time the window regains focus, on API 19 and
		// later where IMMERSIVE_STICKY exists.
		if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							//布局
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							//隐藏导航栏
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							//布局
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							//全屏
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							//隐藏导航栏
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
}
