/*
 * Turns a purchase callback's message into user-facing text and shows it in an error tip dialog
 * before the chain continues. handleError first rewrites params "msg" for a few generic codes. A
 * platform-specific MessageProcessor then refines that message, and the final msg is copied into
 * the dialog parameters. The dialog is shown unless silent, and the unchanged status code and
 * params map are written back onto the callback data. The params map is edited in place, so later
 * handlers see the rewritten message.
 */
package com.lanrato.riversdk.core.purchase.stage;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.callback.chain.CallbackChain;
import com.lanrato.riversdk.core.callback.chain.CallbackHandler;
import com.lanrato.riversdk.core.callback.chain.data.CallbackData;
import com.lanrato.riversdk.core.purchase.stage.message.GooglePlayMessageProcessor;
import com.lanrato.riversdk.core.purchase.stage.message.MessageProcessor;
import com.lanrato.riversdk.core.purchase.stage.message.OneStoreMessageProcessor;
import com.lanrato.riversdk.core.purchase.view.PurchaseErrorTipDialog;
import com.lanrato.riversdk.core.util.ErrorDialogConfig;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;
import java.util.Map;

public class OptimizeMsgStage extends CallbackHandler {

    private static final String TAG = "OptimizeMsgStage";
    private int dialogStyle;
    private boolean silent;
    private MessageProcessor messageProcessor;

    public OptimizeMsgStage(Activity activity, int dialogStyle, boolean silentOperation, CallbackHandler nextCallbackHandler) {
        super(activity, nextCallbackHandler);
        this.dialogStyle = dialogStyle;
        silent = silentOperation;
    }

    @Override
    protected int process(CallbackChain chain) {
        handleError(chain);
        return super.process(chain);
    }

    private void handleError(CallbackChain chain) {
        PurchaseErrorTipDialog.DialogParams data = new PurchaseErrorTipDialog.DialogParams();
        data.style = dialogStyle;
        data.type = PurchaseErrorTipDialog.Type.GENGERAL;

        CallbackData in = chain.getData();
        int code = in.getStatusCode();
        Map<String, String> params = in.getParams();
        // Expects getParams() to be non-null. originalMsg is kept only for logging, because later
        // steps overwrite "msg".
        String originalMsg = params.get("msg");
        LogHelper.w(TAG, "onProcess originalCode:" + code + " originalMsg:" + originalMsg);

        mapErrorMessage(data, params);

        MessageProcessor processor = getProcessor(activity.getApplicationContext(), in.getPlatform());
        processor.process(data, code, params);
        // Processors write their result into params rather than reliably into data.message, so the
        // dialog text is read back from params after processing.
        data.message = params.get("msg");
        showTipDialog(data);
        applyStatus(code, params, in);
    }

    /**
     * Acts only when ErrorDialogConfig.parseCodes yields a list, with index 0 read as the type and
     * index 1 as the code. Code 10001 always gets the network error text. Code 10000 gets the
     * generic purchase error text only when isKnownError accepts the type. For example, type 5
     * with code 10000 turns msg into "[5][10000]" followed by that text. Type 20070 also sets the
     * dialog tips, whatever the code.
     */
    private void mapErrorMessage(PurchaseErrorTipDialog.DialogParams data, Map<String, String> params) {
        List<String> codes = ErrorDialogConfig.parseCodes(params.get("msg"));
        if (codes != null) {
            String msgType = codes.get(0);
            String msgCode = codes.get(1);
            // A non-numeric code or type jumps to the catch and leaves msg and tips unchanged.
            // Because the code is parsed first, a bad code also skips the type checks.
            try {
                int code = Integer.parseInt(msgCode);
                int type = Integer.parseInt(msgType);
                String toastMsg = null;
                if (code == 10001) {
                    toastMsg = ResourceUtils.getString(activity, "r1_network_error");
                } else if (code == 10000) {
                    if (isKnownError(type)) {
                        toastMsg = ResourceUtils.getString(activity, "r1_gp_purchase_error");
                    }
                }
                if (StringUtils.isNotEmpty(toastMsg)) {
                    params.put("msg", "[" + type + "][" + code + "]" + toastMsg);
                }
                if (type == 20070) {
                    data.tips = ResourceUtils.getString(activity, "r1_purchase_tips");
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private boolean isKnownError(int type) {
        return type != 20070
                && type != -1;
    }

    private void showTipDialog(PurchaseErrorTipDialog.DialogParams data) {
        if (!silent) {
            // An invalid activity is replaced in the field itself, so later dialogs from this
            // stage also use the current activity.
            if (!ActivityUtils.isValid(activity)) {
                activity = RiverSDKApplicationProxy.getCurrentActivity();
            }
            PurchaseErrorTipDialog.showDialog(activity, data);
        }
    }

    private void applyStatus(int code, Map<String, String> params, CallbackData data) {
        data.setStatusCode(code);
        data.setParams(params);
    }

    /**
     * The processor is built from the first platform passed in and cached, so later calls get that
     * instance even for a different platform.
     */
    public MessageProcessor getProcessor(Context context, String platform) {
        if (null == messageProcessor) {
            messageProcessor = new ProcessorFactory().getProcessor(context, platform);
        }
        return messageProcessor;
    }

    private static class ProcessorFactory {

        public MessageProcessor getProcessor(Context context, String platform) {
            // Any platform other than "oneStore", null included, gets the Google Play processor.
            if ("oneStore".equals(platform)) {
                return new OneStoreMessageProcessor(context);
            }
            return new GooglePlayMessageProcessor(context);
        }
    }
}
