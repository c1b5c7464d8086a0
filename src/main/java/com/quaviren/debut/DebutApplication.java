/*
 * Initialises the libraries the app uses once per process. It then copies the saved login flag, id
 * and token from preferences into BaseActivity's static fields so every activity can read them.
 */
package com.quaviren.debut;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.hyphenate.chat.EMClient;
import com.kingja.loadsir.core.LoadSir;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.utils.constant.SPConstant;
import com.quaviren.debut.widget.LoadCallBack;
import com.umeng.socialize.PlatformConfig;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：初始化并恢复登录状态
 */
public class DebutApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // Utils is initialised before the SPUtils reads further down, which depend on it.
        Utils.init(this);
        LoadSir.beginBuilder()
                .addCallback(new LoadCallBack.LoadingCallBack())
                .addCallback(new LoadCallBack.ErrorCallBack())
                .addCallback(new LoadCallBack.EmptyCallBack())
                .commit();
        EMClient.getInstance().init(this);
        JPushInterface.init(this);
        PlatformConfig.setWeixin(Constant.APP_ID);
        // With no stored flag, the user is treated as not logged in.
        BaseActivity.isLogin = SPUtils.getInstance().getBoolean(SPConstant.SP_IS_LOGIN, false);
        BaseActivity.params_id = SPUtils.getInstance().getString(SPConstant.SP_ID);
        BaseActivity.params_token = SPUtils.getInstance().getString(SPConstant.SP_TOKEN);
    }
}
