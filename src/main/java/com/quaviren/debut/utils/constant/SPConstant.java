/*
 * Names the SharedPreferences keys for login state, user identity, token, location and
 * verification status. Writer and reader must use the same constant, since reading a key that was
 * never written just returns the caller's default.
 */
package com.quaviren.debut.utils.constant;

public class SPConstant {
    public static final String SP_IS_LOGIN = "isLogin";

    public static final String SP_ID = "user_id";
    public static final String SP_TOKEN = "token";
    public static final String SP_USERNAME = "nickname";
    public static final String SP_PHONE = "account";
    public static final String SP_TRUE_NAME = "true_name";
    public static final String SP_HXID = "huanXin_id";
    //签售状态
    public static final String SP_STATE = "state";
    public static final String SP_PASSWORD = "user_password";
    //星市场代码
    public static final String SP_STAR_CODE = "star_code";
    /**
     * Latitude and longitude are stored under two separate keys, so both must be written for a
     * position to be complete.
     */
    public static final String sp_latitude = "latitude";
    public static final String sp_longitude = "longitude";
    //实名认证状态
    public static final String SP_certification  = "certification_status";
    public static final String sp_user_header ="user_header" ;


}
