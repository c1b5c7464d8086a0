/*
 * Modal loading dialog using the app's dialog style and the loading layout, with a text line that
 * callers can change. Touches outside the dialog do not dismiss it.
 */
package com.quaviren.debut.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.quaviren.debut.R;

public class LoadingDialog extends Dialog {

    protected static final String TAG = "LoadingDialog";
    private TextView textView;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_loading_dialog);
        // textView is only set here, when the dialog is first created on its first show.
        // setLoadingText must come after that, or it meets a null view.
        textView = (TextView) findViewById(R.id.loadingDialog_text);
        setCanceledOnTouchOutside(false);
    }

    /**
     * LoadingDialog 显示的文字
     */
    public void setLoadingText(String text) {
        textView.setText(text);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

}
