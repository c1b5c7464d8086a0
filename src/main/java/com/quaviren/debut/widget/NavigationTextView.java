/*
 * Tab label whose text is painted through a horizontal gradient shader: a two-color gradient
 * across the view's width when selected, and a single flat color otherwise. setSelected records
 * the state and requests a layout, and onLayout then rebuilds the shader from the current width.
 */
package com.quaviren.debut.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaviren.debut.R;
import com.quaviren.debut.utils.UIUtil;

public class NavigationTextView extends TextView {

    private boolean selected;
    private LinearGradient mLinearGradient;
    private Paint mPaint;
    private int mViewWidth = 0;
    private Rect mTextBound = new Rect();

    public NavigationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.selected = selected;
        // requestLayout makes onLayout run, which is where the shader is swapped. invalidate alone
        // would redraw with the old shader.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (selected) {
            // The gradient runs from the end color at x 0 to the start color at the view's right
            // edge. Because it is set on the TextView's paint, it colors the text rather than the
            // background.
            getPaint().setShader(
                    new LinearGradient
                            (0, 0, getWidth(), 0
                                    , new int[]{UIUtil.getColor(R.color.bg_endColor), UIUtil.getColor(R.color.bg_startColor)}
                                    , null, Shader.TileMode.REPEAT));
        } else {
            // Both stops use the same color, so unselected text is one solid color.
            getPaint().setShader(
                    new LinearGradient
                            (0, 0, getWidth(), 0
                                    , UIUtil.getColor(R.color.main_text_select_false), UIUtil.getColor(R.color.main_text_select_false)
                                    , Shader.TileMode.CLAMP));
        }
    }
}
