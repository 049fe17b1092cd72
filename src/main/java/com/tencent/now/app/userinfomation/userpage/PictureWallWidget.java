/*
 * Wires a RecyclerListAdapter into an HLNestRecycleView and, when asked, adds drag reordering
 * through an ItemTouchHelper. The dragging flag is shared by two callbacks. The helper's callback
 * sets it when a drag starts and clears it when the dragged view is released, and the view's drag
 * callback reads it. setPhotos here only refreshes the adapter, so subclasses update the data
 * before calling it.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.List;

/**
 * Base of the picture walls: puts a RecyclerListAdapter on the recycler view (a grid of the
 * adapter's columns unless the view has its own layout manager) and, when draggable, lets the
 * pictures be reordered by a long-press drag.
 */
public class PictureWallWidget {
    /**
     * Kept so setPhotos can refresh whichever adapter setupAdapter last installed.
     */
    private RecyclerListAdapter listAdapter;
    private boolean dragging;

    protected void setupAdapter(HLNestRecycleView recyclerView, final RecyclerListAdapter adapter, boolean draggable) {
        this.listAdapter = adapter;
        if (recyclerView.getLayoutManager() == null) {
            // GridLayoutManager needs at least one column, so a span count of 0 or less becomes 1.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), Math.max(1, adapter.spanCount)));
        }
        recyclerView.setAdapter(adapter);
        if (!draggable) {
            return;
        }
        // Tells the view, through canDrag, when a picture is being dragged.
        recyclerView.setDragCallback(new HLNestRecycleView.DraggingCallback() {
            @Override
            public boolean canDrag() {
                return dragging;
            }
        });
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The add cell, at any position past the data, can't be picked up. Pictures can be
                // dragged in all four directions, and swiping is off.
                if (!adapter.isItem(viewHolder.getAdapterPosition())) {
                    return 0;
                }
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // adapter.onMove returns false when either position is the add cell, so a picture
                // can't be dropped on or past it.
                return adapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    dragging = true;
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // The flag makes onDragFinished fire once per drag, and only for drags that
                // actually started.
                if (dragging) {
                    dragging = false;
                    adapter.onDragFinished(false);
                }
            }
        }).attachToRecyclerView(recyclerView);
    }

    /**
     * The wall shows the given pictures.
     */
    public void setPhotos(List<String> photos) {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes any dialog the wall opened.
     */
    public void clearDialog() {
    }
}
