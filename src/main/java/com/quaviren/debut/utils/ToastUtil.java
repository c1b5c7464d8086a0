package com.quaviren.debut.utils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Toast 提示
 */
public class ToastUtil {

    public static void show(String msg) {
        ToastUtils.showShort(msg);
    }
}
