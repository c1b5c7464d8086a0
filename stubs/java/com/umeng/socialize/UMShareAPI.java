/*
 * Stand-in for Umeng share's UMShareAPI (its SDK and the platforms' apps can't be had here): keeps
 * every share in memory. A share to QQ or Sina ends at once with its result; a share to WeChat
 * waits for WeChat's answer, which weixin.view.WXCallbackActivity hands on.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private final List<ShareAction> shares = new ArrayList<>();
    private UMShareListener weixinListener;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doShare(Activity activity, ShareAction action, UMShareListener listener) {
        shares.add(action);
        if (listener == null) return;
        listener.onStart(action.getPlatform());
        if (action.getPlatform() == SHARE_MEDIA.WEIXIN) {
            weixinListener = listener;
        } else {
            listener.onResult(action.getPlatform());
        }
    }

    /** WeChat's answer to the share waiting for it. */
    public void onWXResponse(BaseResp resp) {
        UMShareListener listener = weixinListener;
        weixinListener = null;
        if (listener == null) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onResult(SHARE_MEDIA.WEIXIN);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel(SHARE_MEDIA.WEIXIN);
        } else {
            listener.onError(SHARE_MEDIA.WEIXIN, new Throwable(resp.errStr));
        }
    }

    /** The answers of the platforms' screens: none come here, as the shares end without them. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The shares done, oldest first. */
    public List<ShareAction> getShares() {
        return shares;
    }
}
