package com.obrerix.ikvstockchart.render;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.SizeColor;

/**
 * Draws an EntrySet into the view's bounds: keeps which entries are visible (the latest ones at
 * first; dragging moves the window, zooming narrows it) and which one is highlighted.
 */
public abstract class AbstractRender {

    private static final int DEFAULT_VISIBLE_COUNT = 40;

    protected final RectF viewRect = new RectF();
    protected float density = 1f;
    protected EntrySet entrySet = new EntrySet();
    private SizeColor sizeColor = new SizeColor();
    protected int visibleCount = DEFAULT_VISIBLE_COUNT;
    protected int startIndex;
    protected int highlightIndex = -1;
    protected float highlightY;
    private float scrollRest;

    public void setSizeColor(SizeColor sizeColor) {
        this.sizeColor = sizeColor;
    }

    public SizeColor getSizeColor() {
        return sizeColor;
    }

    /** The bounds of the view, less its padding, and the screen density. */
    public void setViewRect(RectF rect, float density) {
        viewRect.set(rect);
        this.density = density;
        onViewRect(viewRect);
    }

    /** Shows the latest entries of the set. */
    public void setEntrySet(EntrySet entrySet) {
        this.entrySet = entrySet;
        highlightIndex = -1;
        startIndex = Math.max(0, size() - visibleCount);
    }

    protected int size() {
        return entrySet.getEntryList().size();
    }

    /** One past the last visible entry. */
    protected int endIndex() {
        return Math.min(size(), startIndex + visibleCount);
    }

    /** The width given to one entry. */
    protected float stepX() {
        return getChartRect().width() / visibleCount;
    }

    /** The x of the middle of an entry. */
    protected float xOf(int index) {
        return getChartRect().left + (index - startIndex + 0.5f) * stepX();
    }

    /** The entry under an x, or -1. */
    public int indexAt(float x) {
        int index = startIndex + (int) Math.floor((x - getChartRect().left) / stepX());
        return index >= startIndex && index < endIndex() ? index : -1;
    }

    public Entry getEntry(int index) {
        return entrySet.getEntryList().get(index);
    }

    /**
     * Moves the visible window by a drag of dx pixels (positive: towards older entries). Returns -1
     * when the drag pushes past the oldest entry, 1 past the latest, else 0.
     */
    public int scrollBy(float dx) {
        scrollRest += dx;
        int steps = (int) (scrollRest / stepX());
        if (steps == 0) return 0;
        scrollRest -= steps * stepX();
        int start = startIndex - steps;
        int maxStart = Math.max(0, size() - visibleCount);
        startIndex = Math.max(0, Math.min(maxStart, start));
        return start < 0 ? -1 : start > maxStart ? 1 : 0;
    }

    /** Narrows the window to two thirds, keeping the entry under x where it is. */
    protected void zoomAt(float x, int minCount) {
        if (visibleCount <= minCount) return;
        float fraction = Math.max(0f, Math.min(1f, (x - getChartRect().left) / getChartRect().width()));
        int anchor = startIndex + (int) (fraction * visibleCount);
        visibleCount = Math.max(minCount, visibleCount * 2 / 3);
        int maxStart = Math.max(0, size() - visibleCount);
        startIndex = Math.max(0, Math.min(maxStart, anchor - (int) (fraction * visibleCount)));
    }

    /** Highlights the entry under x at height y; returns its index, or -1. */
    public int highlight(float x, float y) {
        highlightIndex = indexAt(x);
        highlightY = y;
        return highlightIndex;
    }

    public void cancelHighlight() {
        highlightIndex = -1;
    }

    /** The area the entries are spread over. */
    protected abstract RectF getChartRect();

    protected abstract void onViewRect(RectF viewRect);

    public abstract void render(Canvas canvas);
}
