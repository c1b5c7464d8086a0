/*
 * Drives a one-second countdown on a text button. Each message of type 1 shows the remaining
 * seconds and schedules the next message a second later. At zero the button is enabled again, gets
 * its idle label back, and the counter returns to 60. The context is held weakly, and the
 * countdown stops once that context is gone.
 */
package com.quaviren.debut.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class CountDownHandler extends Handler {
    private WeakReference<Context> reference;
    private TextView button;
    private int timeCount = 60;

    public CountDownHandler(Context activity, TextView button) {
        this.reference = new WeakReference<>(activity);
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Context activity = reference.get();
        if (activity == null) {
            return;
        }
        if (msg.what == 1) {
            button.setText(timeCount + "秒");
            // Starting from 60, the button shows 60 down to 1 over sixty seconds. The message that
            // finds 0 replaces that text at once.
            if (timeCount > 0) {
                timeCount--;
                sendEmptyMessageDelayed(1, 1000);
            } else {
                button.setEnabled(true);
                button.setText("获取");
                timeCount = 60;
            }
        }
    }
}
