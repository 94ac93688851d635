/*
 * Startup task that loads the SDK configuration and then sets up the core session and settings
 * objects. It loads the config class by name into ConfigManager, stores the channel ID, and writes
 * the domain parts and SDK version to global static fields. It then initializes UserSession,
 * GlobalUserInfo, GlobalSettings and CoreUtilManager with the context. The other tasks here read
 * ConfigManager's SDK config, which this task fills in.
 */
package com.lanrato.riversdk.global.task;

import android.content.Context;

import com.lanrato.riversdk.core.constant.CoreConstants;
import com.lanrato.riversdk.core.model.ConfigManager;
import com.lanrato.riversdk.core.model.UserSession;
import com.lanrato.riversdk.core.task.BaseTask;
import com.lanrato.riversdk.core.util.CoreUtilManager;
import com.lanrato.riversdk.global.GlobalSDKApi;
import com.lanrato.riversdk.global.config.GlobalConfig;
import com.lanrato.riversdk.global.model.GlobalUserInfo;
import com.lanrato.riversdk.global.service.GlobalSettings;

/**
 * 加载配置信息，如 SDK的配置
 */
public class InitSdkParamsTask extends BaseTask {

    private static final String TASK_NAME = "InitSDKParamsTask";

    private Context  context;
    private GlobalSDKApi sdkApi;

    public InitSdkParamsTask(Context context, GlobalSDKApi sdkApi) {
        super(TASK_NAME, 3, false);
        this.context = context;
        this.sdkApi = sdkApi;
    }


    @Override
    public void execute() {
        //初始化配置
        ConfigManager.getInstance().load(context, "com.lanrato.riversdk.core.config.SDKConfig");
        //初始化渠道ID
        String channelID = GlobalSettings.getChannelId();
        ConfigManager.getInstance().setChannelId(channelID);

        //初始化域名相关配置
        GlobalConfig.topLevelDomain = ConfigManager.getInstance().getSdkConfig().getStringData("RiverSDK.TLD", "com");
        GlobalConfig.secondLevelDomain = ConfigManager.getInstance().getSdkConfig().getStringData("RiverSDK.SLD", "37games");

        // 初始化SDK版本信息
        CoreConstants.sdkVersion = GlobalConfig.getSdkVersion();

        /* riversdk初始化 */
        //初始化UserSession
        UserSession.getInstance().init(context);
        // The session is initialized and then loaded on the same context, before the user info and
        // settings that follow.
        UserSession.getInstance().load(context);
        //初始化GlobalUserInfo
        GlobalUserInfo.getInstance().init(context);
        //初始化GlobalSettings
        GlobalSettings.init(context);
        //CoreUtilManager
        CoreUtilManager.getInstance().init(context);
    }


}
