/*
 * Startup task that shows the SDK update dialog unless the SDK config's RiverSDK.CloseUpdate flag
 * is true. The dialog receives a URL built from the global base URL plus "startup_login_cv", along
 * with three strings looked up by resource name.
 */
package com.lanrato.riversdk.global.task;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.model.ConfigManager;
import com.lanrato.riversdk.core.task.BaseTask;
import com.lanrato.riversdk.core.util.DialogUtils;
import com.lanrato.riversdk.global.GlobalSDKApi;
import com.lanrato.riversdk.global.config.GlobalConfig;

public class SdkUpdateCheckTask extends BaseTask {

    private static final String TASK_NAME = "SDKUpdateTask";

    private Context  context;
    private GlobalSDKApi sdkApi;

    public SdkUpdateCheckTask(Context context, GlobalSDKApi sdkApi) {
        super(TASK_NAME);
        this.context = context;
        this.sdkApi = sdkApi;
    }

    @Override
    public void execute() {
        //下载界面显示开关
        boolean closeUpdate = ConfigManager.getInstance().getSdkConfig().getBoolData("RiverSDK.CloseUpdate");
        LogHelper.d(TASK_NAME, "closeUpdate:" + closeUpdate);
        if (!closeUpdate) {
            // The URL is plain concatenation with no separator added; the three strings are the
            // dialog text, the message and the button label.
            DialogUtils.showUpdateDialog(context, GlobalConfig.getBaseUrl() + "startup_login_cv",
                    ResourceUtils.getString(context,
                            "g1_sdk_update_dialog_text"),
                    ResourceUtils.getString(context,
                            "g1_sdk_update_message"),
                    ResourceUtils.getString(context,
                            "g1_sdk_update_btn_text"));
        }
    }
}
