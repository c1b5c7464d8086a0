/*
 * Stand-in for Umeng share's SHARE_MEDIA (its SDK and the platforms' apps can't be had here): the
 * platforms the app shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, WEIXIN
}
