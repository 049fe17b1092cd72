/*
 * Splits each gap between columns into a right inset on one cell and a left inset on the next, and
 * puts space above every row but the first.
 */
package com.tencent.biz.qqstory.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of space pixels between the cells of a grid (none on the outer edges).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final GridLayoutManager layoutManager;

    public GridItemDecoration(int space, GridLayoutManager layoutManager) {
        this.space = space;
        this.layoutManager = layoutManager;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spans = layoutManager.getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spans;
        // With 3 spans and space 30, the columns get left/right insets of 0/20, 10/10 and 20/0, so
        // each inner gap is 30 and the outer edges are 0.
        outRect.left = column * space / spans;
        outRect.right = space - (column + 1) * space / spans;
        outRect.top = position >= spans ? space : 0;
    }
}
