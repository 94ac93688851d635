package com.lanrato.riversdk.core.share;

/** Social platforms a share can go to; only some of them earn a share award (see isSupportShareAward). */
public enum SocialType {
    FACEBOOK_TYPE, KAKAO_TYPE, TWITTER_TYPE, LINE_TYPE, INSTAGRAM_TYPE
}
