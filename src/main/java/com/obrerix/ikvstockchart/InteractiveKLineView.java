/*
 * Draws a chart by handing layout, scrolling, highlighting and drawing to an AbstractRender, which
 * starts as a KLineRender over an empty EntrySet. Every touch goes first to a GestureDetector.
 * Drags shift the render's visible window and report hitting either end once per gesture, taps go
 * to the handler, and a long press starts highlight mode. onTouchEvent then moves the highlight on
 * each move and ends it on up or cancel. The render gets the view bounds whenever the size changes
 * and whenever the render is replaced.
 */
package com.obrerix.ikvstockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.render.AbstractRender;
import com.obrerix.ikvstockchart.render.KLineRender;

/**
 * K线图：拖动滑动，长按高亮，事件回调给 KLineHandler
 */
public class InteractiveKLineView extends View {

    private AbstractRender render = new KLineRender();
    private EntrySet entrySet = new EntrySet();
    private KLineHandler kLineHandler;
    private final GestureDetector gestureDetector;
    /**
     * True from a long press until the finger lifts. While it is set, drags move the highlight
     * instead of scrolling.
     */
    private boolean highlighting;
    /**
     * Limits edge callbacks to one per gesture; it is reset on every down.
     */
    private boolean edgeReported;

    public InteractiveKLineView(Context context) {
        this(context, null);
    }

    public InteractiveKLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                edgeReported = false;
                // Returning true here lets the detector deliver the scroll and tap events that
                // follow.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (kLineHandler != null) kLineHandler.onSingleTap(e, e.getX(), e.getY());
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (kLineHandler != null) kLineHandler.onDoubleTap(e, e.getX(), e.getY());
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                highlighting = true;
                // Stops parent views, such as a scrolling container, from taking over the gesture
                // while highlighting.
                getParent().requestDisallowInterceptTouchEvent(true);
                highlight(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (highlighting) return false;
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the last position minus the current one, so negating it gives the
                // finger's movement. Dragging right moves the window toward earlier entries.
                int edge = render.scrollBy(-distanceX);
                // A result of -1 means the drag went past the earliest entry and calls
                // onLeftRefresh. A result of 1 means it went past the newest entry and calls
                // onRightRefresh.
                if (edge != 0 && !edgeReported && kLineHandler != null) {
                    edgeReported = true;
                    if (edge < 0) kLineHandler.onLeftRefresh();
                    else kLineHandler.onRightRefresh();
                }
                invalidate();
                return true;
            }
        });
    }

    public void setEntrySet(EntrySet entrySet) {
        // The render moves its window back to the newest entries and clears any highlight.
        this.entrySet = entrySet;
        render.setEntrySet(entrySet);
    }

    public void setRender(AbstractRender render) {
        this.render = render;
        // Before the first layout getWidth is 0, so the bounds given here are placed again by
        // onSizeChanged.
        placeRender();
        render.setEntrySet(entrySet);
        invalidate();
    }

    public AbstractRender getRender() {
        return render;
    }

    /** 数据变化后刷新 */
    public void notifyDataSetChanged() {
        // Passing the same set again recomputes startIndex, so after each data change the view
        // jumps back to the newest entries.
        render.setEntrySet(entrySet);
        invalidate();
    }

    void setKLineHandler(KLineHandler kLineHandler) {
        this.kLineHandler = kLineHandler;
    }

    private void placeRender() {
        render.setViewRect(new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom()), getResources().getDisplayMetrics().density);
    }

    private void highlight(MotionEvent e) {
        int index = render.highlight(e.getX(), e.getY());
        // An index of -1 means no entry under x. The view still redraws but skips the callback.
        if (index >= 0 && kLineHandler != null) {
            kLineHandler.onHighlight(render.getEntry(index), index, e.getX(), e.getY());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeRender();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        render.render(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first so that long presses and scrolls are recognised.
        // Highlight moves and the end of highlighting are handled after it.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (highlighting && action == MotionEvent.ACTION_MOVE) {
            highlight(event);
        } else if (highlighting && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            highlighting = false;
            render.cancelHighlight();
            if (kLineHandler != null) kLineHandler.onCancelHighlight();
            invalidate();
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }
}
