/*
 * Builds a custom confirm dialog in a fluent style. The constructor only captures the display, and
 * builder() must run before any setter or show(), because every view and the Dialog itself are
 * created there and are null until then. The setters set texts and raise flags. show() then calls
 * setLayout(), which uses those flags to decide which views are visible, what background each
 * button gets and what default content to fall back on. A dismiss from any path is relayed to the
 * optional OnDismissListener.
 */
package com.quaviren.debut.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviren.debut.R;

/**
 * 自定义弹窗
 */

public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    private Display display;
    /**
     * These four flags record what the caller asked for. They are read only in setLayout() at show
     * time, so visibility is decided then and not when each setter runs.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    /**
     * Read inside the Dialog's dismiss callback at dismiss time, so it can be set before or after
     * builder() and still take effect.
     */
    private OnDismissListener listener;

    /**
     * Only the default display is kept here; it is needed for the width calculation in builder().
     */
    public AlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates a fresh layout and a new Dialog, replacing any previous ones. The
     * optional views start GONE so only what the setters request appears. The background is sized
     * to 85% of the display width, for example 1080 px becoming 918 px, and its height wraps the
     * content.
     */
    public AlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        // Relays every dismissal, whether from a button, the default button or cancellation, to
        // the optional listener. The null check lets callers skip setting one.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onDismissListener();
                }
            }
        });
        return this;
    }

    /**
     * Only the exact empty string gets the built-in default title text; any other value is shown
     * as given.
     */
    public AlertDialog setTitle(String title) {
        showTitle = true;
        if ("".equals(title)) {
            txt_title.setText("\ufffd\ufffd\ufffd\ufffd");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            txt_msg.setText("\ufffd\ufffd\ufffd\ufffd");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    /**
     * Passes straight through to the Dialog, so this too can only be called after builder().
     */
    public AlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * On click the caller's listener runs first and the dialog then dismisses itself. The listener
     * is invoked unconditionally, so a non-null one must be passed.
     */
    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("\u0237\ufffd\ufffd");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Mirrors setPositiveButton: an empty text gets a built-in default, and a click runs the
     * listener and then dismisses.
     */
    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("\u0221\ufffd\ufffd");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Worked cases: with neither a title nor a message, the title is shown with a default text.
     * With no buttons, the positive button appears with a default text and the single-button
     * background, and it only dismisses. With both buttons, they get the left and right
     * backgrounds plus the divider line. With only one button, that button gets the single
     * background.
     */
    private void setLayout() {
        if (!showTitle && !showMsg) {
            txt_title.setText("\ufffd\ufffd\u02be");
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("\u0237\ufffd\ufffd");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }
        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * setLayout() must run before dialog.show() so visibility is settled before the dialog
     * appears. Calling show() again re-applies the layout.
     */
    public void show() {
        setLayout();
        dialog.show();
    }


    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    /**
     * Callback with no arguments, fired after the dialog has closed for any reason.
     */
    public interface OnDismissListener {
        void onDismissListener();
    }
}
