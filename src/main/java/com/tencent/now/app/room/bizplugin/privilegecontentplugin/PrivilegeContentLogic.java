/*
 * Drives the privilege content area of the room. A PrivilegeContentShower bound to the block and
 * tip views queues privilege events and toggles visibility, while this class moves the block
 * vertically by changing its FrameLayout bottom margin. The margin depends on the expanded flag
 * from setExpanded and on the whole-UI choice in updateBottomMargin. The flag is remembered, so a
 * later non-whole update keeps the same position. Calls made before init, or after an init that
 * returned early, find a null shower or block view and change no views.
 */
package com.tencent.now.app.room.bizplugin.privilegecontentplugin;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.hy.module.room.PrivilegeEvent;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.PrivilegeContentShower;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

public class PrivilegeContentLogic extends BaseRoomLogic {
    private View blockView;
    private int baseBottomMargin;
    private boolean expanded;
    private PrivilegeContentShower shower;


    @Override
    public void init(Context context, RoomContext videoRoomContext) {
        // Without a room context, the base init is skipped too and every field stays null, zero or
        // false.
        if (videoRoomContext == null || videoRoomContext.roomContext == null) {
            return;
        }
        super.init(context, videoRoomContext);


        shower = new PrivilegeContentShower();

        blockView = findViewById2(R.id.privilege_block);

        if (blockView != null) {
            // The layout's original margin is recorded; setExpanded only checks that it is
            // non-zero.
            baseBottomMargin = ((FrameLayout.LayoutParams)blockView.getLayoutParams()).bottomMargin;
        }

        View tipView = findViewById2(R.id.privilege_tip);

        shower.bindViews(blockView, tipView);
        // Content starts visible; a RecordCmd can hide it later.
        shower.setContainerVisible(true);
    }

    @Override
    public void unInit() {
        // Resets the flag so that the next init starts collapsed.
        expanded = false;
        super.unInit();
    }

    public void onPrivilegeEvent(PrivilegeEvent event) {
        if (shower != null) {
            shower.enqueue(event);
        }
    }

    public void setTipVisible(boolean visible) {
        if (shower != null) {
            shower.setTipVisible(visible);
        }
    }

    public void setContentVisible(boolean visible) {
        if (shower != null) {
            shower.setContainerVisible(visible);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // The flag is stored even when the view cannot be moved, so updateBottomMargin still sees
        // it.
        if (blockView != null && baseBottomMargin != 0) {
            AppRuntime.getContext();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) blockView.getLayoutParams();

            // Only blocks shorter than 355 dp are moved. Expanded puts the bottom edge 301 dp up,
            // and collapsed puts it 201 dp up.
            if (layoutParams.height < DeviceManager.dip2px(blockView.getContext(), 355)) {
                if (expanded) {
                    layoutParams.bottomMargin = DeviceManager.dip2px(blockView.getContext(), 301);
                } else {
                    layoutParams.bottomMargin = DeviceManager.dip2px(blockView.getContext(), 201);
                }
                blockView.setLayoutParams(layoutParams);
            }
        }
    }

    public void updateBottomMargin(boolean whole, boolean isTip) {
        if (blockView != null) {
            if (whole) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) blockView.getLayoutParams();
                if (layoutParams != null) {
                    // In whole mode the margin is 388 dp with the tip shown and 355 dp without,
                    // whatever the expanded flag says.
                    layoutParams.bottomMargin = DeviceManager.dip2px(blockView.getContext(), isTip ? 388 : 355);
                    blockView.setLayoutParams(layoutParams);
                }
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) blockView.getLayoutParams();
                if (layoutParams != null) {
                    // Otherwise it makes the same 301/201 dp choice as setExpanded, without that
                    // method's height and original-margin checks.
                    if (expanded) {
                        layoutParams.bottomMargin = DeviceManager.dip2px(blockView.getContext(), 301);
                    } else {
                        layoutParams.bottomMargin = DeviceManager.dip2px(blockView.getContext(), 201);
                    }
                    blockView.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
