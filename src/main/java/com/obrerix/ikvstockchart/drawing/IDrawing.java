/*
 * Declares a chart drawing part. It has an init call that takes the bounds and the render, a
 * per-index computePoint over a min/max range, and two drawing hooks that take the canvas.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.render.AbstractRender;

/**
 * 图表绘制部件：计算可见数据点并绘制
 */
public interface IDrawing {

    void onInit(RectF drawingBounds, AbstractRender render);

    void computePoint(int minIndex, int maxIndex, int currentIndex);

    void onComputeOver(Canvas canvas, int minIndex, int maxIndex, float minY, float maxY);

    void onDrawOver(Canvas canvas);
}
