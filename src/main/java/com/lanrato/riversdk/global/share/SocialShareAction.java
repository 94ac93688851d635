/*
 * Share action for the global SDK that supplies the award server host and allows share awards only
 * for Facebook, Kakao and Twitter shares.
 */
package com.lanrato.riversdk.global.share;

import android.app.Activity;

import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.share.ShareAction;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.global.config.GlobalConfig;

public class SocialShareAction extends ShareAction {
    public SocialShareAction(Activity activity, SocialType socialType, SDKCallback callback) {
        super(activity, socialType, callback);
    }

    @Override
    protected String getAwardHost() {
        // The host is read from GlobalConfig each time it is requested.
        return GlobalConfig.getAwardHost();
    }

    @Override
    public String getSecretKey() {
        return "YOUR_SHARE_SECRET_KEY";
    }

    @Override
    protected boolean isSupportShareAward(SocialType type) {
        // Any other SocialType is treated as not eligible for a share award.
        return  type == SocialType.FACEBOOK_TYPE
                || type == SocialType.KAKAO_TYPE
                || type == SocialType.TWITTER_TYPE;
    }
}
