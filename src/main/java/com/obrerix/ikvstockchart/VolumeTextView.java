/*
 * A TextView that also acts as a chart drawing. On every draw it paints its normal text first and
 * then overlays a fixed white string. Its init hook keeps the chart's render for later use, while
 * the compute and draw-over hooks do nothing.
 */
package com.obrerix.ikvstockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obrerix.ikvstockchart.drawing.IDrawing;
import com.obrerix.ikvstockchart.render.AbstractRender;
import com.obrerix.ikvstockchart.render.KLineRender;

public class VolumeTextView extends TextView implements IDrawing {

    /**
     * Set only by onInit, so it is null until the chart initializes this drawing.
     */
    private KLineRender render;

    public VolumeTextView(Context context) {
        super(context);
    }

    public VolumeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VolumeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the inherited text first lets the extra string paint on top of it.
        super.onDraw(canvas);
        Paint paint = new Paint();
        // Uses the default text size; the string's left edge is at x 0 and its baseline at y 0 of
        // the canvas.
        paint.setColor(Color.WHITE);
        canvas.drawText("123123",0,0,paint);
    }

    @Override
    public void onInit(RectF drawingBounds, AbstractRender render) {
        // The cast requires a KLineRender; any other AbstractRender throws ClassCastException
        // here.
        this.render = (KLineRender) render;
    }

    @Override
    public void computePoint(int startX, int startIndex, int endIndex) {

    }

    @Override
    public void onComputeOver(Canvas canvas, int startX, int startIndex, float stepX, float stepValue) {

    }

    @Override
    public void onDrawOver(Canvas canvas) {

    }
}
