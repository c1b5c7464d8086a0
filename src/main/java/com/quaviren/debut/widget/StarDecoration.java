/*
 * Spaces out RecyclerView items: every item gets itemSpace pixels below it, and every item except
 * the one at layout position 0 also gets half of itemSpace on its left and on its right.
 */
package com.quaviren.debut.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class StarDecoration extends RecyclerView.ItemDecoration {
    private int itemSpace;
    private int itemNum;

    public StarDecoration(int itemSpace, int itemNum) {
        this.itemSpace = itemSpace;
        this.itemNum = itemNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager; with another
        // layout manager it throws ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = layoutParams.getSpanIndex();

        int index = parent.getChildLayoutPosition(view);
        int column = index % itemNum;

        if (parent.getChildLayoutPosition(view) != 0) {
            // The half is integer division: itemSpace 10 gives 5 per side, so neighbours sit 10
            // apart, while itemSpace 9 gives 4 per side.
            outRect.left = itemSpace / 2;
            outRect.right = itemSpace / 2;
        }
        outRect.bottom = itemSpace;
    }
}
