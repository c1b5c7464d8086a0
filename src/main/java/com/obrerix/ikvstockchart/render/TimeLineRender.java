/*
 * Replaces KLineRender's candle step with a single path through the visible closing prices, drawn
 * 1 dp wide in the 10-entry average colour. The range, grid, volume bars, labels and crosshair
 * still come from the parent's render.
 */
package com.obrerix.ikvstockchart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.obrerix.ikvstockchart.entry.SizeColor;

/**
 * 分时图：用收盘价连线代替蜡烛，成交量、网格和标签与K线相同
 */
public class TimeLineRender extends KLineRender {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void drawPrices(Canvas canvas, SizeColor color) {
        Path path = new Path();
        for (int i = startIndex; i < endIndex(); i++) {
            float y = yOf(getEntry(i).getClose());
            if (i == startIndex) path.moveTo(xOf(i), y);
            else path.lineTo(xOf(i), y);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        linePaint.setColor(color.getMa10Color());
        canvas.drawPath(path, linePaint);
    }
}
