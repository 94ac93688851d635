/*
 * Startup task that initializes the remaining SDK managers. It sets up the anniversary view,
 * consumable products, float view, web interceptor and runtime manager, then resupply, the
 * error-dialog switch and the UI-show ignore list. It then reports stored web operations and
 * finally starts the network chunk manager and the platforms. It reads the SDK config from
 * ConfigManager, so that config has to be loaded beforehand.
 */
package com.lanrato.riversdk.global.task;

import android.content.Context;
import android.os.Process;

import com.lanrato.riversdk.core.model.ConfigManager;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.monitor.WebOperationTrackManager;
import com.lanrato.riversdk.core.net.chunks.NetChunkManager;
import com.lanrato.riversdk.core.platform.PlatformStarter;
import com.lanrato.riversdk.core.resupply.manager.ResupplyManager;
import com.lanrato.riversdk.core.task.BaseTask;
import com.lanrato.riversdk.core.util.ErrorDialogConfig;
import com.lanrato.riversdk.global.GlobalSDKApi;
import com.lanrato.riversdk.global.floatview.FloatViewManager;
import com.lanrato.riversdk.global.login.anniversary.AnniversaryViewManager;
import com.lanrato.riversdk.global.login.view.WelcomeDialog;
import com.lanrato.riversdk.global.purchase.presenter.GlobalPurchasePresenter;
import com.lanrato.riversdk.global.purchase.utils.PurchaseUtils;
import com.lanrato.riversdk.global.service.GlobalRuntimeManager;
import com.lanrato.riversdk.global.webview.GlobalWebviewInterceptor;

import java.util.HashSet;
import java.util.Set;

/**
 * 初始化剩余的管理器
 * float , GlobalRuntimeManager 等
 *
 */
public class OtherModulesInitTask extends BaseTask {
    private static final String TASK_NAME = "OtherInitTask";

    private Context context;
    private GlobalSDKApi sdkApi;

    public OtherModulesInitTask(Context context, GlobalSDKApi sdkApi) {
        super(TASK_NAME);
        // Requests Android's background thread priority for this task.
        setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        this.context = context;
        this.sdkApi = sdkApi;
    }

    @Override
    public void execute() {
        //初始化周年庆 view
        AnniversaryViewManager.getInstance().init(context);
        //初始化消耗性商品信息
        PurchaseUtils.loadConsumableProducts(context);
        //float
        FloatViewManager.getInstance().init(context);
        //初始化拦截器
        sdkApi.initWebInterceptor(context, "global", GlobalWebviewInterceptor.class);
        //初始化GlobalRuntimeManager
        GlobalRuntimeManager.getInstance().init(context);

        //信息补偿
        ResupplyManager.getInstance().init(context, GlobalPurchasePresenter.getResupplyHandler());

        //初始化错误弹框显示开关
        ErrorDialogConfig.setHideErrorDialog(
                ConfigManager.getInstance().getSdkConfig().getBoolData("RiverSDK.HideErrorDialog", false)
        );

        //设置默认的忽略显示的activity列表
        Set<String> ignoreActivityList = new HashSet<>();
        // WelcomeDialog is left out of the data monitor's UI-show tracking; the set holds class
        // names.
        ignoreActivityList.add(WelcomeDialog.class.getName());
        RiverDataMonitor.getInstance().addIgnoreUIShowList(ignoreActivityList);

        //上传已添加的web操作
        WebOperationTrackManager.getInstance().reportExistedOperations();


        /**
         * 放在最后执行
         */
        NetChunkManager.start(context);
        //初始化 platforms
        PlatformStarter.start();
    }
}
