package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.render.AbstractRender;

/**
 * A part of a chart that is told its bounds and render, then computes the points of the visible
 * entries and draws them.
 */
public interface IDrawing {

    void onInit(RectF drawingBounds, AbstractRender render);

    void computePoint(int minIndex, int maxIndex, int currentIndex);

    void onComputeOver(Canvas canvas, int minIndex, int maxIndex, float minY, float maxY);

    void onDrawOver(Canvas canvas);
}
