/*
 * Drives one act icon on the main page. The helper attaches a context, binds an APngImageView,
 * sets source, position, slot and act data, then calls refresh. refresh sizes and shows the image
 * and reports an exposure when isActivated holds, and hides the view otherwise. A click opens
 * actData.jumpUrl in a dialog, reports the click and records the click time, which isActivated
 * later reads together with isClickHide. release clears the context, view and data and cancels
 * ThreadCenter tasks keyed by this object, so the model needs attach, bindView and setActData
 * again before it can show anything.
 */
package com.tencent.now.mainpage.bizplugin.actplugin.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.common.widget.apng.APngImageView;
import com.tencent.now.app.web.HalfSizeWebviewDialog;
import com.tencent.now.framework.report.ext.ObjReportTask;
import com.tencent.now.mainpage.bizplugin.actplugin.data.ActData;

/**
 * The main page's red packet act (type 0): the act's icon in the page's act widget (red_packet_widget), which opens
 * the act's page in a half-size web dialog; an act that hides on click stays hidden for the rest of the day.
 */
public class RedPacketActViewModel implements ThreadCenter.HandlerKeyable, IActWidgetViewModel {
    protected Context context;
    protected APngImageView widget;
    /**
     * source, position and slot stay -1 until the helper sets them; position is sent as the second
     * object of the exposure and click reports.
     */
    protected int source = -1;
    protected int position = -1;
    protected int index = -1;
    protected ActData actData;

    @Override
    public void attach(Context cxt) {
        context = cxt;
    }

    @Override
    public void bindView(View view) {
        // The view must be an APngImageView or this cast throws; null is accepted and leaves the
        // model with no view.
        widget = (APngImageView) view;
        if (widget != null) {
            // Starts hidden, so nothing shows before refresh has checked isActivated.
            widget.setVisibility(View.GONE);
            widget.setOnClickListener(v -> onClick());
        }
    }

    @Override
    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setSlot(int index) {
        this.index = index;
    }

    @Override
    public void setActData(@NonNull ActData data) {
        actData = data;
    }

    @Override
    public void refresh() {
        if (widget == null || actData == null) {
            return;
        }
        if (isActivated()) {
            showImage(actData.imageUrl, actData.width, actData.height);
            widget.setVisibility(View.VISIBLE);
            // Sent on every refresh that shows the widget, so repeated refreshes report repeated
            // exposures.
            new ObjReportTask()
                    .setObjStringValue("pendant")
                    .setObjStringKey("exposure")
                    .setObj1(actData.actId)
                    .setObj2(position)
                    .setObj3(actData.imageStatus)
                    .send();
        } else {
            widget.setVisibility(View.GONE);
        }
    }

    protected void showImage(String url, int width, int height) {
        ViewGroup.LayoutParams lp = widget.getLayoutParams();
        if (lp != null) {
            float density = widget.getResources().getDisplayMetrics().density;
            // The halving is integer division done before the density multiply; for example, width
            // 75 at density 3.0 gives 37 * 3.0 = 111 px.
            lp.width = (int) (width / 2 * density);
            lp.height = (int) (height / 2 * density);
            widget.setLayoutParams(lp);
        }
        widget.setImageUrl(url, true);
    }

    protected void onClick() {
        // Showing the dialog needs an Activity's fragment manager, so a context that is not an
        // Activity only logs and returns.
        if (actData == null || TextUtils.isEmpty(actData.jumpUrl) || !(context instanceof Activity)) {
            LogUtil.e("ActWidgetTag", "clicked jump data is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", actData.jumpUrl);
        HalfSizeWebviewDialog dialog = new HalfSizeWebviewDialog();
        dialog.setArguments(bundle);
        dialog.show(((Activity) context).getFragmentManager(), "ActfromWebHalfWeb");
        new ObjReportTask()
                .setObjStringValue("pendant")
                .setObjStringKey("click")
                .setObj1(actData.actId)
                .setObj2(position)
                .setObj3(actData.imageStatus)
                .send();
        // Saved before the hide, so a later refresh, through isActivated, keeps the widget hidden
        // too.
        actData.saveClickTime();
        if (actData.isClickHide) {
            widget.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isActivated() {
        // Null data counts as inactive, which also covers the time after release.
        return actData != null && actData.isShow && !(actData.isClickHide && actData.isClickedToday());
    }

    @Override
    public void hide() {
        if (widget != null) {
            widget.setVisibility(View.GONE);
        }
        // Hiding also releases, so a hidden model must be set up again before it can show.
        release();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void release() {
        // Cancels tasks posted with this object as key, such as the bubble subclass's delayed
        // switch back to the icon.
        ThreadCenter.clear(this);
        if (widget != null) {
            widget.setOnClickListener(null);
        }
        context = null;
        widget = null;
        actData = null;
    }
}
