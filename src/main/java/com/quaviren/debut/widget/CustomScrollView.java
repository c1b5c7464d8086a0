/*
 * A ScrollView that leaves mostly horizontal drags to its children. It totals horizontal and
 * vertical travel since the last finger down and declines to intercept a move while horizontal
 * travel leads.
 */
package com.quaviren.debut.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private float xDistance, yDistance, xLast, yLast;

    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals restart on each new touch, so earlier gestures do not bias the
                // comparison.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // Totals are sums of absolute steps, so a drag of 30 px right then 30 px left
                // counts as 60 horizontal. When vertical travel is equal or larger, control falls
                // into default and the ScrollView decides as usual.
                if (xDistance > yDistance) {
                    return false;
                }
                default:
                    return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
