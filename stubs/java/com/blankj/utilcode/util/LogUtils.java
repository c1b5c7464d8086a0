/*
 * Stand-in for blankj utilcode's LogUtils (not served here): logs its arguments, joined, at info
 * level under the tag "LogUtils".
 */
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    public static void i(Object... contents) {
        StringBuilder text = new StringBuilder();
        for (Object content : contents) {
            if (text.length() > 0) text.append(' ');
            text.append(content);
        }
        Log.i("LogUtils", text.toString());
    }
}
