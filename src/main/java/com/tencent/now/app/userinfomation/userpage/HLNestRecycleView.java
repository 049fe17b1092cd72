/*
 * RecyclerView that lets an outside DraggingCallback decide whether dragging is allowed.
 * HLNestScrollLayout asks canDrag during move events so that it can keep its parent from
 * intercepting touches.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HLNestRecycleView extends RecyclerView {

    public interface DraggingCallback {
        boolean canDrag();
    }

    private DraggingCallback draggingCallback;

    public HLNestRecycleView(Context context) {
        this(context, null);
    }

    public HLNestRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HLNestRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean canDrag() {
        // Without a callback, dragging is reported as not allowed.
        return draggingCallback != null ? draggingCallback.canDrag() : false;
    }

    /**
     * 设置正在拖动回调
     * @param callback 回调
     */
    public void setDragCallback(DraggingCallback callback) {
        draggingCallback = callback;
    }
}
