/*
 * Splits the view into an upper price area and a lower volume area. It draws, in order, the grid,
 * candles with the two average lines and extreme-value labels, volume bars, price and x labels,
 * and the long-press crosshair. Each render recomputes the visible price range with a 5% margin so
 * that yOf can map prices into the price area. The window comes from AbstractRender, and
 * subclasses can replace drawPrices while keeping the rest.
 */
package com.obrerix.ikvstockchart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.SizeColor;

/**
 * K线、均线、成交量、网格、价格标签及高亮十字线
 */
public class KLineRender extends AbstractRender {

    /**
     * zoomIn stops shrinking once the window is down to 10 entries.
     */
    private static final int MIN_VISIBLE_COUNT = 10;

    private final RectF kLineRect = new RectF();
    private final RectF volumeRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Visible price range including the margin. computeRange sets it on each render, and yOf, the
     * axis labels and the crosshair price all use it.
     */
    protected float maxY;
    protected float minY;

    public RectF getKLineRect() {
        return kLineRect;
    }

    public void zoomIn(float x, float y) {
        zoomAt(x, MIN_VISIBLE_COUNT);
    }

    @Override
    protected RectF getChartRect() {
        return kLineRect;
    }

    @Override
    protected void onViewRect(RectF rect) {
        // A 16 dp gap above the price area and above the volume area leaves room for text. The
        // price area ends at 70% of the height, e.g. height 300 from top 0 at density 1 gives
        // price 16..210 and volume 226..300.
        float label = 16 * density;
        kLineRect.set(rect.left, rect.top + label, rect.right, rect.top + rect.height() * 0.7f);
        volumeRect.set(rect.left, kLineRect.bottom + label, rect.right, rect.bottom);
        textPaint.setTextSize(10 * density);
    }

    @Override
    public void render(Canvas canvas) {
        SizeColor color = getSizeColor();
        drawGrid(canvas, color);
        // With no entries only the grid and a loading message are drawn. This keeps computeRange
        // and the label lookups away from an empty list.
        if (size() == 0) {
            textPaint.setColor(color.getLoadingTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("加载中…", viewRect.centerX(), viewRect.centerY(), textPaint);
            return;
        }
        // Must run before the drawing steps, since they all map prices through yOf.
        computeRange();
        drawPrices(canvas, color);
        drawVolumes(canvas, color);
        drawLabels(canvas, color);
        drawHighlight(canvas, color);
    }

    /** 价格在K线区域的 y 坐标 */
    protected float yOf(float price) {
        // Higher prices give smaller y: minY maps to the bottom edge and maxY to the top.
        return kLineRect.bottom - (price - minY) / (maxY - minY) * kLineRect.height();
    }

    private void computeRange() {
        maxY = -Float.MAX_VALUE;
        minY = Float.MAX_VALUE;
        for (int i = startIndex; i < endIndex(); i++) {
            Entry entry = getEntry(i);
            maxY = Math.max(maxY, entry.getHigh());
            minY = Math.min(minY, entry.getLow());
        }
        float margin = (maxY - minY) * 0.05f;
        // When all highs equal all lows, maxY-minY would be zero and yOf would divide by zero. The
        // margin then falls back to 5% of the price, at least 1, e.g. all at 20 gives 19..21.
        if (margin == 0) margin = Math.max(Math.abs(maxY) * 0.05f, 1f);
        maxY += margin;
        minY -= margin;
    }

    private void drawGrid(Canvas canvas, SizeColor color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(color.getGridColor());
        canvas.drawRect(kLineRect, paint);
        for (int i = 1; i < 4; i++) {
            // Grid lines at 1/4, 1/2 and 3/4 of the price area height.
            float y = kLineRect.top + kLineRect.height() * i / 4;
            canvas.drawLine(kLineRect.left, y, kLineRect.right, y, paint);
        }
        canvas.drawRect(volumeRect, paint);
    }

    /** 绘制K线及均线 */
    protected void drawPrices(Canvas canvas, SizeColor color) {
        // Candle bodies take 70% of each step, which leaves a gap between neighbours.
        float half = stepX() * 0.35f;
        paint.setStrokeWidth(color.getCandleBorderSize() * density);
        int highest = startIndex, lowest = startIndex;
        for (int i = startIndex; i < endIndex(); i++) {
            Entry entry = getEntry(i);
            float x = xOf(i);
            paint.setColor(entry.getClose() >= entry.getOpen() ? color.getIncreasingColor() : color.getDecreasingColor());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(x, yOf(entry.getHigh()), x, yOf(entry.getLow()), paint);
            float top = yOf(Math.max(entry.getOpen(), entry.getClose()));
            // Forces at least one pixel of body, so a bar whose open equals its close still shows.
            float bottom = Math.max(yOf(Math.min(entry.getOpen(), entry.getClose())), top + 1);
            canvas.drawRect(x - half, top, x + half, bottom, paint);
            // Finds the visible entries with the highest high and the lowest low. On ties the
            // earlier entry is kept.
            if (entry.getHigh() > getEntry(highest).getHigh()) highest = i;
            if (entry.getLow() < getEntry(lowest).getLow()) lowest = i;
        }
        drawAverage(canvas, color.getMa5Color(), true);
        drawAverage(canvas, color.getMa10Color(), false);
        textPaint.setColor(color.getCandleExtremumLableColor());
        // Labels right of the centre are right-aligned so the text stays inside the chart.
        textPaint.setTextAlign(xOf(highest) > kLineRect.centerX() ? Paint.Align.RIGHT : Paint.Align.LEFT);
        canvas.drawText(String.valueOf(getEntry(highest).getHigh()), xOf(highest), yOf(getEntry(highest).getHigh()) - 2 * density, textPaint);
        textPaint.setTextAlign(xOf(lowest) > kLineRect.centerX() ? Paint.Align.RIGHT : Paint.Align.LEFT);
        canvas.drawText(String.valueOf(getEntry(lowest).getLow()), xOf(lowest), yOf(getEntry(lowest).getLow()) + 10 * density, textPaint);
    }

    private void drawAverage(Canvas canvas, int lineColor, boolean ma5) {
        Path path = new Path();
        for (int i = startIndex; i < endIndex(); i++) {
            // Plots the averages stored on each entry, so computeStockIndex must have run for the
            // lines to follow the prices.
            float y = yOf(ma5 ? getEntry(i).getMa5() : getEntry(i).getMa10());
            if (i == startIndex) path.moveTo(xOf(i), y);
            else path.lineTo(xOf(i), y);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(lineColor);
        canvas.drawPath(path, paint);
    }

    private void drawVolumes(Canvas canvas, SizeColor color) {
        // Starting at 1 avoids dividing by zero when every visible volume is 0.
        int maxVolume = 1;
        for (int i = startIndex; i < endIndex(); i++) {
            maxVolume = Math.max(maxVolume, getEntry(i).getVolume());
        }
        float half = stepX() * 0.35f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = startIndex; i < endIndex(); i++) {
            Entry entry = getEntry(i);
            paint.setColor(entry.getClose() >= entry.getOpen() ? color.getIncreasingColor() : color.getDecreasingColor());
            // Bar height is the entry's share of the window's largest volume, e.g. 500 out of 1000
            // fills half the volume area.
            float top = volumeRect.bottom - volumeRect.height() * entry.getVolume() / maxVolume;
            canvas.drawRect(xOf(i) - half, top, xOf(i) + half, volumeRect.bottom, paint);
        }
    }

    private void drawLabels(Canvas canvas, SizeColor color) {
        textPaint.setColor(color.getYLabelColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        float inset = 2 * density;
        // The axis labels show the top, middle and bottom of the padded range, not the raw high
        // and low.
        canvas.drawText(String.format("%.2f", maxY), kLineRect.left + inset, kLineRect.top + 10 * density, textPaint);
        canvas.drawText(String.format("%.2f", (maxY + minY) / 2), kLineRect.left + inset, kLineRect.centerY() - inset, textPaint);
        canvas.drawText(String.format("%.2f", minY), kLineRect.left + inset, kLineRect.bottom - inset, textPaint);
        float labelY = kLineRect.bottom + 12 * density;
        String first = getEntry(startIndex).getXLabel();
        if (first != null) canvas.drawText(first, kLineRect.left, labelY, textPaint);
        String last = getEntry(endIndex() - 1).getXLabel();
        // The right-hand label is skipped when only one entry is visible, so the same label isn't
        // drawn twice.
        if (last != null && endIndex() - 1 > startIndex) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(last, kLineRect.right, labelY, textPaint);
        }
    }

    private void drawHighlight(Canvas canvas, SizeColor color) {
        // Nothing is drawn when the highlighted index is -1 or has scrolled out of the window.
        if (highlightIndex < startIndex || highlightIndex >= endIndex()) return;
        float x = xOf(highlightIndex);
        // Clamps the finger's y to the price area so the line and the marker stay inside it.
        float y = Math.max(kLineRect.top, Math.min(kLineRect.bottom, highlightY));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(color.getHighlightColor());
        canvas.drawLine(x, kLineRect.top, x, volumeRect.bottom, paint);
        canvas.drawLine(kLineRect.left, y, kLineRect.right, y, paint);
        // Reverses yOf to turn the clamped y back into a price, e.g. y at the bottom edge gives
        // minY.
        String price = String.format("%.2f", minY + (kLineRect.bottom - y) / kLineRect.height() * (maxY - minY));
        textPaint.setTextAlign(Paint.Align.LEFT);
        float width = textPaint.measureText(price) + 6 * density;
        // The marker box is 14 dp tall, centred on the horizontal line at the right edge, and as
        // wide as the text plus 6 dp.
        RectF marker = new RectF(kLineRect.right - width, y - 7 * density, kLineRect.right, y + 7 * density);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(marker, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color.getMarkerBorderColor());
        canvas.drawRect(marker, paint);
        textPaint.setColor(color.getMarkerTextColor());
        canvas.drawText(price, marker.left + 3 * density, marker.bottom - 4 * density, textPaint);
    }
}
