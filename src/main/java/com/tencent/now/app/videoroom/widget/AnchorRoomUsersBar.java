/*
 * Horizontal list view with only a context constructor that implements ThreadCenter.HandlerKeyable
 * and adds nothing else.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.common.widget.listview.HListView;

public class AnchorRoomUsersBar extends HListView implements ThreadCenter.HandlerKeyable{
    public AnchorRoomUsersBar(Context context) {
        super(context);
    }
}
