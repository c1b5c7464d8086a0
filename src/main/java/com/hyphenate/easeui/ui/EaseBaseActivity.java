package com.hyphenate.easeui.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * The screen that the chat screens of the app extend.
 */
public class EaseBaseActivity extends AppCompatActivity {
}
