/*
 * Room logic that, on init, binds CooperateWaterMarkCtrl to the water mark view when the layout
 * has one and subscribes to OperaViewEvent on the room's eventor. Each event shows or hides a
 * fixed set of operation views together with the water mark. unInit releases the controller before
 * the base class tears down.
 */
package com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin;

import android.content.Context;
import android.view.View;

import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin.event.OperaViewEvent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.CooperateWaterMarkCtrl;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

/**
 * The partner's water mark (CooperateWaterMarkCtrl, from the room info's anchor_live_source) and
 * the operation views beside it (activity and business entries), which the PK games hide while
 * they play (OperaViewEvent).
 */
public class CooperateWaterMarkLogic extends BaseRoomLogic {

    /**
     * The controller is created with the logic, so show, hide and release are called on it even
     * when no water mark view was found and its init was skipped.
     */
    private final CooperateWaterMarkCtrl waterMarkCtrl = new CooperateWaterMarkCtrl();
    /**
     * The views are looked up by id on each event, so any id missing from this room's layout is
     * simply skipped.
     */
    private static final int[] OPERA_VIEW_IDS = {R.id.oper_act_view, R.id.oper_act_view_left,
            R.id.business_view, R.id.business_base_view, R.id.business_image};

    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);
        View waterMark = findViewById(R.id.cooperate_water_mark);
        if (waterMark != null) {
            waterMarkCtrl.init(waterMark);
        }
        eventor.addOnEvent(new OnEvent<OperaViewEvent>() {
            @Override
            public void onRecv(OperaViewEvent event) {
                setOperaViewsShown(event.show);
            }
        });
    }

    void setOperaViewsShown(boolean show) {
        for (int id : OPERA_VIEW_IDS) {
            View view = findViewById(id);
            if (view != null) {
                // Hidden views use GONE, so they give up their space in the layout. Showing sets
                // VISIBLE no matter what state each view had before.
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
        if (show) {
            waterMarkCtrl.show();
        } else {
            waterMarkCtrl.hide();
        }
    }

    @Override
    public void unInit() {
        waterMarkCtrl.release();
        super.unInit();
    }
}
