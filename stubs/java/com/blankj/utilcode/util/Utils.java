/*
 * Stand-in for blankj utilcode's Utils (not served here): holds the application context that the
 * other utilcode stand-ins use.
 */
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
