/*
 * Holds the login state and screen size in static fields shared across the process. Each
 * subclass's onCreate refreshes the screen size, and DebutApplication fills the login fields at
 * startup.
 */
package com.quaviren.debut;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

/**
 * 界面基类：登录信息和屏幕尺寸
 */
public class BaseActivity extends AppCompatActivity {

    public static boolean isLogin;
    public static String params_id;
    public static String params_token;
    public static int mScreenWidth;
    public static int mScreenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pixel size of the display when the activity is created, so it follows rotation the next
        // time an activity is created.
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
    }
}
