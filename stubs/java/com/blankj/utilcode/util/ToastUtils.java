/*
 * Stand-in for blankj utilcode's ToastUtils (not served here): platform toasts on the app context.
 */
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class ToastUtils {
    private static int sGravity = -1, sX, sY;

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sX = xOffset;
        sY = yOffset;
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        // Unlike utilcode, earlier toasts are not cancelled and nothing is posted to the main
        // thread.
        Toast toast = Toast.makeText(Utils.getApp(), text, duration);
        if (sGravity != -1) toast.setGravity(sGravity, sX, sY);
        toast.show();
    }
}
