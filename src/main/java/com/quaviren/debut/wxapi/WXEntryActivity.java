/*
 * Receives WeChat callbacks. Payment results close the activity whatever their error code, and all
 * other responses go to the parent callback activity.
 */
package com.quaviren.debut.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The error code is compared as text with "0", but both branches finish, so success
            // and failure end the same way.
            if (String.valueOf(baseResp.errCode).equals("0")) {
                finish();
            } else {
                finish();
            }
        } else {
            // Non-payment responses keep the parent class's handling.
            super.onResp(baseResp);
        }
    }
}
