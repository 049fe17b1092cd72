/*
 * Extends the anchor view for the audience side. It adds a second render component and makes the
 * PK area clickable after onAttach or onDetach. A click reads the current RoomContext, hides the
 * soft keyboard and shows a confirmation dialog on the top visible activity. Confirming reports
 * the click and dispatches an in-app URI that enters the linked anchor's room. onHide removes the
 * listener, then empties and hides the container.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.view;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.BaseLinkMicViewComponent;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;

public class PKGameAudienceView extends PKGameAnchorView {

    private ViewGroup container;

    public PKGameAudienceView() {
        super();

        // super() has already added one component at position 0; the loop below sets position 1 on
        // both, so no component keeps position 0.
        components.add(new PKGameVideoRenderComponent());

        for (BaseLinkMicViewComponent component : components) {
            if (component != null) {
                component.setPosition(1);
            }
        }
    }

    @Override
    public void attachLayout(LinearLayout layout) {
        super.attachLayout(layout);
        // Kept so that the click handler can hide the keyboard through its window token, and so
        // that onHide can clear it.
        container = layout;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // anchorView exists only after attachLayout, so onAttach must come after it.
        setAnchorClickListener();
    }

    void enterAnchorRoom(RoomContext context) {
        // Built from the linked user's room id and uin plus the current room type; linkMicBiz must
        // already be set through setBiz.
        String schemeStr =
                "tnow://openpage/enterroom?roomid=" + linkMicBiz.getLinkUserInfo().roomId
                        + "&anchorId="
                        + this.linkMicBiz.getLinkUserInfo().uin
                        + "&roomtype="
                        + context.roomType
                        + "&source=60";

        // Reports the click with the linked user's uin and the current anchor and main room ids.
        new ReportTask()
                .setModule("now_mic")
                .setAction("room_click")
                .put("obj1", this.linkMicBiz.getLinkUserInfo().uin)
                .put("anchor", context.getAnchorUid())
                .put("roomid", context.getMainRoomId())
                .send();
        AppRuntime.getNowHandler().dispatch(Uri.parse(schemeStr), new Bundle());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        setAnchorClickListener();
    }

    private void setAnchorClickListener() {
        anchorView.setOnClickListener((t) -> {
            RoomContext roomContext = AppRuntime.getComponent(RoomCenter.class).getRoomContext();
            // With no room context, the click does nothing.
            if (roomContext != null) {
                if (container != null) {
                    InputMethodManager imm = (InputMethodManager) container.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(container.getWindowToken(), 0);
                }

                // With no visible activity, the click only hides the keyboard.
                if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null) {
                    DialogInterface.OnClickListener positiveListener =
                            (DialogInterface.OnClickListener) (di, i) -> {
                                // Only the positive button enters the anchor's room.
                                enterAnchorRoom(roomContext);
                            };
                    NowDialogUtil.createDialog(AppRuntime.getActivityMgr().getTopVisibleActivity(), null,
                            "确定要去TA的直播间？",
                            "取消", "确定", null, positiveListener).show();
                }
            }
        });
    }

    @Override
    public void onHide() {
        super.onHide();

        // Removes the listener set in onAttach and onDetach. initialized stays true, so a later attachLayout
        // does not inflate the removed views again.
        anchorView.setOnClickListener(null);
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
