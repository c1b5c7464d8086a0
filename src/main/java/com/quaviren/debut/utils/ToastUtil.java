package com.quaviren.debut.utils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Short toasts of the app's messages.
 */
public class ToastUtil {

    public static void show(String msg) {
        ToastUtils.showShort(msg);
    }
}
