/*
 * Shows an image promotion pushed into a room and handles its clicks and close button. bindViews
 * supplies the activity and views that showBusinessAct later hands to a lazily created
 * RoomBusinessViewMgr. showBusinessAct stores the act, shows the picture, sends a view report and
 * wires click and close handlers. hideBusinessAct hides the views, disables the manager and clears
 * the act, and showForUser and hideForUser do nothing while no act is held. Reports go to a
 * channel-named module with a "pic_push_" action prefix in test environments, and to the
 * "pic_push" module otherwise.
 */
package com.tencent.now.app.videoroom.logic;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.widget.RoomBusinessViewMgr;
import com.tencent.now.framework.report.ReportTask;

/**
 * 房间内图片运营活动
 */
public class RoomImageActCtrl implements ThreadCenter.HandlerKeyable {

    /**
     * The act currently shown, or null after a hide. The click handlers read it when a click
     * happens, not when they are set up.
     */
    private RoomBusinessActInfo actInfo;

    private Activity activity;

    View contentView;
    View closeButtonView;

    private RoomBusinessViewMgr viewMgr;

    /**
     * Must be called before showBusinessAct, because the manager is built from activity and these
     * views are passed in when the act is shown.
     */
    public void bindViews(Activity activity, View contentView, View closeButtonView) {
        this.activity = activity;
        this.contentView = contentView;
        this.closeButtonView = closeButtonView;
    }

    public void start() {
        hideBusinessAct();
        // Removes any tasks posted to ThreadCenter under this object's key.
        ThreadCenter.clear(this);
    }

    /**
     * 收到了运营活动推送
     */
    public void onBusinessActChanged(RoomBusinessActInfo info) {
        LogUtil.i("RoomImageActCtrl", "a business act come, id=" + info.getActId() + ", operationType=" + info.getOpType());
        // Each of op types 0, 1 and 2 hides the current act; any other type is only logged.
        switch (info.getOpType()) {
            case 0:
                hideBusinessAct();
                break;
            case 1:
                hideBusinessAct();
                break;
            case 2:
                hideBusinessAct();
                break;
        }
    }

    public void showForUser(long anchorUin) {
        // Does nothing until an act has been shown and not yet hidden.
        if (viewMgr != null && actInfo != null) {
            viewMgr.setEnabledAndApply(true);
            viewMgr.applyVisibility(anchorUin);
        }
    }

    public void hideForUser(long anchorUin) {
        if (viewMgr != null && actInfo != null) {
            viewMgr.hideBaseView(null, anchorUin);
        }
    }

    /**
     * 显示运营活动pic
     */
    public void showBusinessAct(RoomBusinessActInfo act) {

        this.actInfo = act;

        // The manager is created once and reused by later acts, so a later bindViews does not
        // change the activity it already holds.
        if (viewMgr == null) {
            viewMgr = new RoomBusinessViewMgr(activity);
        }
        viewMgr.setEnabledAndApply(true);
        viewMgr.showBusinessView(actInfo.getPicUrl(), actInfo.isCanClose(), contentView, closeButtonView);

        if (BasicUtils.isTestEnvironment()) {
            new ReportTask()
                    .setModule(BasicUtils.getRoomChannelName())
                    .setAction("pic_push_view")
                    .put("obj1", actInfo.getActName())
                    .put("obj2", actInfo.getActId())
                    .send();
        } else {
            new ReportTask()
                    .setModule("pic_push")
                    .setAction("view")
                    .put("obj1", actInfo.getActName())
                    .put("obj2", actInfo.getActId())
                    .send();
        }

        View baseView = viewMgr.getBaseView();
        if (baseView != null) {
            baseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actInfo != null) {
                        String url = actInfo.getJumpUrl();
                        Bundle bundle = new Bundle();
                        // Passes forbidden_go_back with the jump URL when dispatching through the
                        // app handler.
                        bundle.putBoolean("forbidden_go_back", true);
                        AppRuntime.getNowHandler().dispatch(Uri.parse(url), bundle);

                        if (BasicUtils.isTestEnvironment()) {
                            new ReportTask()
                                    .setModule(BasicUtils.getRoomChannelName())
                                    .setAction("pic_push_click")
                                    .put("obj1", actInfo.getActName())
                                    .put("obj2", actInfo.getActId())
                                    .send();
                        } else {
                            new ReportTask()
                                    .setModule("pic_push")
                                    .setAction("click")
                                    .put("obj1", actInfo.getActName())
                                    .put("obj2", actInfo.getActId())
                                    .send();
                        }
                    }

                }
            });
        }
        View closeButton = viewMgr.getCloseButton();
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hideBusinessAct runs first and sets actInfo to null.
                    hideBusinessAct();
                    if (actInfo != null) {
                        if (BasicUtils.isTestEnvironment()) {
                            new ReportTask()
                                    .setModule(BasicUtils.getRoomChannelName())
                                    .setAction("pic_push_close")
                                    .put("obj1", actInfo.getActName())
                                    .put("obj2", actInfo.getActId())
                                    .send();
                        } else {
                            new ReportTask()
                                    .setModule("pic_push")
                                    .setAction("close")
                                    .put("obj1", actInfo.getActName())
                                    .put("obj2", actInfo.getActId())
                                    .send();
                        }
                    }
                }
            });
        }
        LogUtil.i("RoomImageActCtrl", "business act start, id=" + actInfo.getActId()
                + ",name=" + actInfo.getActName()
                + ",startTime=" + actInfo.getStartTime() + ",endTime=" + actInfo.getEndTime());
    }


    /**
     * 隐藏运营活动pic
     */
    public void hideBusinessAct() {

        // Can be called before anything is shown: with no manager, only actInfo is cleared.
        if (this.viewMgr != null){
            if (this.viewMgr.getBaseView() != null) {
                this.viewMgr.getBaseView().setVisibility(View.GONE);
            }
            if (this.viewMgr.getBusinessImage() != null) {
                this.viewMgr.getBusinessImage().setVisibility(View.GONE);
            }
            if (this.viewMgr.getCloseButton() != null) {
                this.viewMgr.getCloseButton().setVisibility(View.GONE);
            }
            // Disables the manager after its base view, image and close button are set to GONE.
            this.viewMgr.setEnabledAndApply(false);
        }

        actInfo = null;

    }
}
