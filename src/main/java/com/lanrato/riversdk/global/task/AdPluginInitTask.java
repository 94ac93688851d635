/*
 * Startup task that initializes the ad SDK through GlobalSDKApi with the configured ad settings,
 * then initializes the ad plugin manager.
 */
package com.lanrato.riversdk.global.task;

import android.content.Context;

import com.lanrato.riversdk.core.ad.AdPluginManager;
import com.lanrato.riversdk.core.model.ConfigManager;
import com.lanrato.riversdk.core.task.BaseTask;
import com.lanrato.riversdk.global.GlobalSDKApi;

public class AdPluginInitTask extends BaseTask {

    public static final String TASK_NAME = "ADPluginInitTask";

    private Context context;
    private GlobalSDKApi sdkApi;

    public AdPluginInitTask(Context context, GlobalSDKApi sdkApi) {
        super(TASK_NAME);
        this.context = context;
        this.sdkApi = sdkApi;
    }

    @Override
    public void execute() {
        // Reads the ad config from ConfigManager, so that config needs to be loaded first, which
        // is the job InitSdkParamsTask does.
        sdkApi.initAdSdk(context, ConfigManager.getInstance().getAdConfig());
        AdPluginManager.getInstance().init(context);
    }
}
