/*
 * Tracks the chart's visible window as startIndex plus visibleCount entries over an EntrySet. It
 * maps between entry indexes and x positions in the subclass's chart rect. Dragging collects
 * fractional distance in scrollRest and moves the window a whole entry at a time, clamped to the
 * data. Zooming shrinks the window around a point. setViewRect has to be called before drawing,
 * because the subclass builds its chart rect from it.
 */
package com.obrerix.ikvstockchart.render;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.SizeColor;

/**
 * 图表渲染基类：管理可见区间和高亮项
 */
public abstract class AbstractRender {

    private static final int DEFAULT_VISIBLE_COUNT = 40;

    protected final RectF viewRect = new RectF();
    protected float density = 1f;
    protected EntrySet entrySet = new EntrySet();
    private SizeColor sizeColor = new SizeColor();
    protected int visibleCount = DEFAULT_VISIBLE_COUNT;
    protected int startIndex;
    /**
     * -1 means nothing is highlighted.
     */
    protected int highlightIndex = -1;
    protected float highlightY;
    /**
     * Drag distance that does not yet add up to a whole step. It carries over between scrollBy
     * calls.
     */
    private float scrollRest;

    public void setSizeColor(SizeColor sizeColor) {
        this.sizeColor = sizeColor;
    }

    public SizeColor getSizeColor() {
        return sizeColor;
    }

    /** 设置视图区域（去除内边距）和屏幕密度 */
    public void setViewRect(RectF rect, float density) {
        viewRect.set(rect);
        this.density = density;
        onViewRect(viewRect);
    }

    /** 显示数据集中最新的数据 */
    public void setEntrySet(EntrySet entrySet) {
        this.entrySet = entrySet;
        highlightIndex = -1;
        // Shows the last visibleCount entries, e.g. 100 entries with 40 visible start at 60. With
        // fewer than 40 entries the window starts at 0.
        startIndex = Math.max(0, size() - visibleCount);
    }

    protected int size() {
        return entrySet.getEntryList().size();
    }

    /** 最后一个可见项的下一个索引 */
    protected int endIndex() {
        return Math.min(size(), startIndex + visibleCount);
    }

    /** 每项所占宽度 */
    protected float stepX() {
        return getChartRect().width() / visibleCount;
    }

    /** 某项中心的x坐标 */
    protected float xOf(int index) {
        // With startIndex 60, index 62 is centred 2.5 steps from the left edge.
        return getChartRect().left + (index - startIndex + 0.5f) * stepX();
    }

    /** x处对应的项，没有则返回-1 */
    public int indexAt(float x) {
        // floor turns points left of the chart into negative offsets, so they fall outside the
        // window and return -1.
        int index = startIndex + (int) Math.floor((x - getChartRect().left) / stepX());
        return index >= startIndex && index < endIndex() ? index : -1;
    }

    public Entry getEntry(int index) {
        return entrySet.getEntryList().get(index);
    }

    /**
     * 按拖动距离dx移动可见区间，越过最早一项返回-1，越过最新一项返回1，否则返回0
     */
    public int scrollBy(float dx) {
        scrollRest += dx;
        // The cast truncates toward zero. For example, with a step of 10, a dx of 25 moves 2
        // entries and leaves 5 in scrollRest.
        int steps = (int) (scrollRest / stepX());
        if (steps == 0) return 0;
        scrollRest -= steps * stepX();
        int start = startIndex - steps;
        int maxStart = Math.max(0, size() - visibleCount);
        startIndex = Math.max(0, Math.min(maxStart, start));
        // Reports the unclamped target. Below 0 means the left edge was passed; above maxStart
        // means the right edge was passed.
        return start < 0 ? -1 : start > maxStart ? 1 : 0;
    }

    /** 缩小到三分之二，x处的项位置不变 */
    protected void zoomAt(float x, int minCount) {
        if (visibleCount <= minCount) return;
        float fraction = Math.max(0f, Math.min(1f, (x - getChartRect().left) / getChartRect().width()));
        // anchor is the entry under x. After the window shrinks, it is placed at the same
        // fraction, e.g. 40 visible, x at the middle, startIndex 0: anchor 20, count 26, new start
        // 20-13=7.
        int anchor = startIndex + (int) (fraction * visibleCount);
        visibleCount = Math.max(minCount, visibleCount * 2 / 3);
        int maxStart = Math.max(0, size() - visibleCount);
        startIndex = Math.max(0, Math.min(maxStart, anchor - (int) (fraction * visibleCount)));
    }

    /** 高亮x处的项，返回其索引，没有则返回-1 */
    public int highlight(float x, float y) {
        highlightIndex = indexAt(x);
        highlightY = y;
        return highlightIndex;
    }

    public void cancelHighlight() {
        highlightIndex = -1;
    }

    /** 图表数据区域 */
    protected abstract RectF getChartRect();

    protected abstract void onViewRect(RectF viewRect);

    public abstract void render(Canvas canvas);
}
