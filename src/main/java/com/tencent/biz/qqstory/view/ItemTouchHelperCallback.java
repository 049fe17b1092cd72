/*
 * Tells ItemTouchHelper that items drag in all four directions and never swipe. On each step of a
 * drag it moves the photo in the adapter and then has the publish manager check the content.
 */
package com.tencent.biz.qqstory.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.tencent.biz.qqstory.takevideo.PicListAdapter;
import com.tencent.biz.qqstory.takevideo.PublishManager;

/**
 * Lets the photos of the publish page be dragged (long press) into another order; no swiping away.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final PublishManager publishManager;
    private final PicListAdapter adapter;

    public ItemTouchHelperCallback(PublishManager publishManager, PicListAdapter adapter) {
        this.publishManager = publishManager;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // A swipe flag of 0 means onSwiped is never called, so it stays empty.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        adapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        publishManager.checkContentEmpty();
        // Returning true tells ItemTouchHelper the move was applied.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
