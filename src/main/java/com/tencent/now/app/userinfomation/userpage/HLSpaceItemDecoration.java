/*
 * Item decoration that adds a fixed gap to the right of each item except the last adapter
 * position, so a horizontal row has gaps only between items.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HLSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public HLSpaceItemDecoration(int leftInset, int rightInset, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The RecyclerView must already have an adapter when offsets are requested.
        if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, spacing, 0);
        }
    }
}
