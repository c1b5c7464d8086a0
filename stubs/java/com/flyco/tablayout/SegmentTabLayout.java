/*
 * Stand-in for FlycoTabLayout's SegmentTabLayout (the library is not served here): a row of
 * segments that switches between fragments in a container. Every fragment given is added to the
 * container through the activity's FragmentManager, hidden, and the tapped one is shown.
 * Attributes (res/values/attrs_flyco.xml): tl_textSelectColor, tl_textUnselectColor,
 * tl_indicator_color (the fill of the current segment and the frame).
 */
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class SegmentTabLayout extends LinearLayout {
    private final int selectColor;
    private final int unselectColor;
    private final int fillColor;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private OnTabSelectListener listener;
    private int current;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Only three attributes are read, while the library honours more, such as tl_textsize; the
        // text size here stays at 13 sp.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentTabLayout);
        selectColor = a.getColor(R.styleable.SegmentTabLayout_tl_textSelectColor, Color.WHITE);
        fillColor = a.getColor(R.styleable.SegmentTabLayout_tl_indicator_color, Color.DKGRAY);
        unselectColor = a.getColor(R.styleable.SegmentTabLayout_tl_textUnselectColor, fillColor);
        a.recycle();
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(dp(1), fillColor);
        frame.setCornerRadius(dp(4));
        setBackground(frame);
    }

    public void setTabData(String[] titles, FragmentActivity activity, int containerViewId, ArrayList<Fragment> fragments) {
        this.fragments = fragments;
        fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerViewId, fragment).hide(fragment);
        }
        transaction.commit();
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == current) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        current = -1;
        setCurrentTab(0);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void setCurrentTab(int position) {
        current = position;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) transaction.show(fragments.get(i));
            else transaction.hide(fragments.get(i));
        }
        transaction.commit();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? selectColor : unselectColor);
            tab.setBackgroundColor(i == position ? fillColor : Color.TRANSPARENT);
            tab.setSelected(i == position);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
