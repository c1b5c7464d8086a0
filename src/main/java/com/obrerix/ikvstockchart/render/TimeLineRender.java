package com.obrerix.ikvstockchart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.obrerix.ikvstockchart.entry.SizeColor;

/**
 * A time line: the close prices joined by a line in place of candles, over the same volume bars,
 * grid and labels as the K-line.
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
