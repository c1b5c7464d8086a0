/*
 * Wraps one InteractiveKLineView that fills the frame and is created in the constructor. It passes
 * the event handler down to that view; callers reach data and render settings through
 * getKLineView.
 */
package com.obrerix.ikvstockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * K线图外层布局，包含InteractiveKLineView并设置手势回调
 */
public class InteractiveKLineLayout extends FrameLayout {

    private final InteractiveKLineView kLineView;

    public InteractiveKLineLayout(Context context) {
        this(context, null);
    }

    public InteractiveKLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        kLineView = new InteractiveKLineView(context);
        addView(kLineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public InteractiveKLineView getKLineView() {
        return kLineView;
    }

    /**
     * The view's own setter is package-private, so code outside the package sets the handler here.
     */
    public void setKLineHandler(KLineHandler kLineHandler) {
        kLineView.setKLineHandler(kLineHandler);
    }
}
