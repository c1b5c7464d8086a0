/*
 * Callbacks from InteractiveKLineView: one edge refresh per drag past either end, single and
 * double taps with coordinates, highlight updates, and the end of highlighting.
 */
package com.obrerix.ikvstockchart;

import android.view.MotionEvent;

import com.obrerix.ikvstockchart.entry.Entry;

/**
 * K线图事件回调：点击、长按高亮、拖到最左或最右
 */
public interface KLineHandler {

    void onLeftRefresh();

    void onRightRefresh();

    void onSingleTap(MotionEvent e, float x, float y);

    void onDoubleTap(MotionEvent e, float x, float y);

    void onHighlight(Entry entry, int entryIndex, float x, float y);

    void onCancelHighlight();
}
