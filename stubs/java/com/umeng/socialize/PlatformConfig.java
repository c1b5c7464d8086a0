/*
 * Stand-in for Umeng share's PlatformConfig: the app's WeChat app id, with which WeChat's answers
 * are read (weixin.view.WXCallbackActivity).
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static String weixinAppId;

    public static void setWeixin(String appId) {
        weixinAppId = appId;
    }
}
