/*
 * Stand-in for com.wxc.library.TitleBar (not served here): a bar with a back view or a text at the
 * left (finishes the screen unless a listener is set), a title or a content layout in the middle and
 * a text or image view at the right. Its attributes are declared in res/values/attrs_titlebar.xml:
 * titleBarTitle, titleBarLeftText, titleBarRightText, titleBarRightImage, titleBarShowLeft (default true),
 * titleBarContentLayout and titleBarTextColor (default white).
 */
package com.wxc.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {

    public interface TitleBarLeftClick {
        void onTitleBarClick();
    }

    public interface TitleBarRightClick {
        void onTitleBarClick();
    }

    private final TextView leftView;
    private final TextView titleView;
    private final FrameLayout middle;
    private final FrameLayout rightView;
    private View contentLayout;
    private TitleBarLeftClick leftClick;
    private TitleBarRightClick rightClick;
    private Class<?> rightTarget;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar_wxc);
        int textColor = a.getColor(R.styleable.TitleBar_wxc_titleBarTextColor, Color.WHITE);
        int side = dp(56);

        String leftText = a.getString(R.styleable.TitleBar_wxc_titleBarLeftText);
        leftView = leftText != null ? text(context, leftText, textColor, 14) : text(context, "‹", textColor, 26);
        leftView.setVisibility(a.getBoolean(R.styleable.TitleBar_wxc_titleBarShowLeft, true) ? VISIBLE : INVISIBLE);
        addView(leftView, new LayoutParams(side, LayoutParams.MATCH_PARENT));

        middle = new FrameLayout(context);
        titleView = text(context, a.getString(R.styleable.TitleBar_wxc_titleBarTitle), textColor, 17);
        middle.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(middle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        rightView = new FrameLayout(context);
        int rightImage = a.getResourceId(R.styleable.TitleBar_wxc_titleBarRightImage, 0);
        if (rightImage != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(rightImage);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            rightView.addView(image, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        } else {
            rightView.addView(text(context, a.getString(R.styleable.TitleBar_wxc_titleBarRightText), textColor, 14));
        }
        addView(rightView, new LayoutParams(side, LayoutParams.MATCH_PARENT));

        int content = a.getResourceId(R.styleable.TitleBar_wxc_titleBarContentLayout, 0);
        a.recycle();
        if (content != 0) setContentLayout(content);

        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClick != null) {
                    leftClick.onTitleBarClick();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClick != null) {
                    rightClick.onTitleBarClick();
                } else if (rightTarget != null) {
                    getContext().startActivity(new Intent(getContext(), rightTarget));
                }
            }
        });
    }

    private TextView text(Context context, CharSequence text, int color, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Puts a layout in the middle in place of the title. */
    public void setContentLayout(int layoutId) {
        middle.removeAllViews();
        contentLayout = LayoutInflater.from(getContext()).inflate(layoutId, middle, false);
        middle.addView(contentLayout);
    }

    public View getContentLayout() {
        return contentLayout;
    }

    public View getRightView() {
        return rightView;
    }

    public void setOnLeftViewClickListener(TitleBarLeftClick listener) {
        leftClick = listener;
    }

    public void setOnRightViewClickListener(TitleBarRightClick listener) {
        rightClick = listener;
    }

    /** A tap on the right view opens this screen. */
    public void setOnRightClickTo(Class<?> activity) {
        rightTarget = activity;
    }
}
