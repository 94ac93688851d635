/*
 * The social types a share can be tagged with.
 */
package com.lanrato.riversdk.core.share;

public enum SocialType {
    FACEBOOK_TYPE, KAKAO_TYPE, TWITTER_TYPE, LINE_TYPE
}
