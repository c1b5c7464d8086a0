/*
 * Names the Intent extra keys and their fixed values passed between screens. The text-screen ids
 * are Strings, so receivers must read the "id" extra as a String, not an int.
 */
package com.quaviren.debut.utils.constant;

public class IntentConstant {

    //关于H5,一个Activity加载指定页面
    public static final String INTENT_KEY_TO_H5_ACTIVITY_URL = "url";

    //关于H5,一个Activity加载不同的页面
    public static final String INTENT_KEY_TO_TEXT_ACTIVITY_ID = "id";
    public static final String INTENT_VALUE_TO_TEXT_ACTIVITY_USER_AGREEMENT_ID = "3";//用户协议
    public static final String INTENT_VALUE_TO_TEXT_ACTIVITY_RECHARGE_AGREEMENT_ID = "2";//充值协议
    public static final String INTENT_VALUE_TO_TEXT_ACTIVITY_QIANSHOU_AGREEMENT_ID = "5";//签售订单协议

     //选择性跳
    public static final String INTENT_TO_BOTTOM_SELECT = "bottom_select";


    public static final String INTENT_KEY_DEBUT_ID = "debutId";

}
