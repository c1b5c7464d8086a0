/*
 * Spinner in the style of a twelve-spoke activity indicator. onMeasure sizes one rounded bar from
 * the view's size. onDraw paints that bar twelve times, rotated in 30 degree steps around the
 * center, each time with an alpha from a fading table. Every draw advances an offset into that
 * table and schedules the next redraw 75 ms later, so the brightest bar steps around the circle.
 */
package com.quaviren.debut.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class IosProgressBar extends View {

    private int radius = 120;
    private int currentIndex = 0;
    private RectF rectF;
    private Paint mPaintCircle;
    private int rectRadius = 10;
    private int postInvalidateDelayedTime = 75;
    private int width, height;
    /**
     * Twelve values, one per spoke, each 15 lower than the one before.
     */
    private int[] alphas = {255, 240, 225, 210, 195, 180, 165, 150, 135, 120, 105, 90};


    public IosProgressBar(Context context) {
        this(context, null, 0);

    }

    public IosProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public IosProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaintCircle = new Paint();
        mPaintCircle.setColor(0xff666666);
        mPaintCircle.setStrokeWidth(1);
        mPaintCircle.setAntiAlias(true);
        mPaintCircle.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i <= 12; i++) {
            canvas.save();
            canvas.rotate(-30 * (i), width / 2, height / 2);

            // At offset 0, spoke 1 (rotated -30 degrees) gets 255. At offset 1, spoke 12 (a full
            // turn, at the top) gets it, so the bright spoke moves clockwise one step per frame.
            mPaintCircle.setAlpha(alphas[((i - 1) + currentIndex) % 12]);
            canvas.drawRoundRect(rectF, rectRadius, rectRadius, mPaintCircle);
            canvas.restore();
        }
        currentIndex++;
        postInvalidateDelayed(postInvalidateDelayedTime);
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // For a 240 px square: radius is 120 and rectRadius is 10. The bar then spans x 110 to 130
        // and y 0 to 66, running from the top edge to 54 px above the center.
        radius = Math.min(width, height) / 2;
        // rectRadius serves as both the bar's half-width and its corner radius.
        rectRadius = width / 24;
        rectF = new RectF(width / 2 - rectRadius, height / 2 - radius, width / 2 + rectRadius, height / 2 - (int) (radius * 0.45));
    }
}
