/*
 * Handles two commands for a download button in a room. Command 0 builds a ProgressBarButton
 * inside the caller's container and wires ApkDownloadMgr to the activity, room and anchor taken
 * from the "extra" map. On first use it also adds a bottom tip view. Command -1 unhooks the button
 * and releases the manager. The "extra" map is kept in a field because the start-app listener
 * reads it when tapped, not when built.
 */
package talvarix.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.litelive.module.ApkDownload.ApkDownloadMgr;
import com.tencent.litelive.module.ApkDownload.BottomTipView;
import com.tencent.litelive.module.ApkDownload.ProgressBarButton;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.room.R;

import java.util.Map;

public class ApkDownloadButtonExt {
    ProgressBarButton downloadButton;
    Map<String, Object> extraData;

    public void handleCommand(Context context, ExtensionData data) {
        // A missing or other cmd, such as the 0xffff fallback, matches no case and leaves
        // everything unchanged.
        int cmd = data.getInt("cmd", 0xffff);
        switch (cmd) {
            case -1:
                if (null != downloadButton) {
                    // Clearing the listener first drops the button's reference to this object
                    // before the manager is released and both fields are nulled.
                    downloadButton.setOnClickListener(null);
                }
                ApkDownloadMgr.getInstance().release();
                downloadButton = null;
                extraData = null;
                break;
            case 0:
                // Expected keys are "activity" (an Activity), "anchor_uin" and "roomid" (boxed
                // Long, since they are cast directly) and "bottom_tip_view" (a FrameLayout).
                extraData = (Map<String, Object>) data.get("extra");
                FrameLayout container = (FrameLayout) data.get("container");
                // The button is built on the top visible activity rather than the passed context,
                // while the tip below is built with the passed context.
                downloadButton = new ProgressBarButton(AppRuntime.getActivityMgr().getTopVisibleActivity());
                downloadButton.setBackgroundResource(R.drawable.progressbarbutton_end_white);
                downloadButton.setOnClickStartAppListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        ApkDownloadMgr.getInstance().startApp((Activity) extraData.get("activity"), ApkDownloadMgr.enum_from.enmu_from_buttom_btn);
                    }
                });
                // 36 dp converted to pixels, giving a square button centered in the container.
                int size = DeviceManager.dip2px(AppRuntime.getContext(), 36);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
                lp.gravity = Gravity.CENTER;
                downloadButton.setLayoutParams(lp);
                container.addView(downloadButton);
                // The manager gets the activity and anchor before the room info; anchor_uin is
                // passed both here and again through setAnchorUin.
                ApkDownloadMgr.getInstance().attach((Activity) extraData.get("activity"), (Long) extraData.get("anchor_uin"));
                ApkDownloadMgr.getInstance().setRoomInfo((Long) extraData.get("roomid"), 0);
                ApkDownloadMgr.getInstance().setAnchorUin((Long) extraData.get("anchor_uin"));

                // 下载底部浮层提示
                if (!ApkDownloadMgr.hasShownBottomTip()) {
                    // The shown mark is set before the tip is built, so a failure further down
                    // still counts as shown.
                    ApkDownloadMgr.getInstance().markBottomTipShown();

                    BottomTipView downloadButtomTip = new BottomTipView(context);
                    FrameLayout.LayoutParams _lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    downloadButtomTip.setLayoutParams(_lp);

                    Rect rcView = new Rect(0, 0, 0, 0);
                    // The button's on-screen rectangle is read right after addView and handed to
                    // the tip through setRcTag, while the tip's own getTipLayoutParams decides its
                    // placement in the bottom_tip_view container.
                    downloadButton.getGlobalVisibleRect(rcView);
                    downloadButtomTip.setRcTag(rcView);
                    FrameLayout.LayoutParams lp_1 = downloadButtomTip.getTipLayoutParams();
                    ((FrameLayout) extraData.get("bottom_tip_view")).addView(downloadButtomTip, lp_1);
                    ApkDownloadMgr.getInstance().setBottomTipView(downloadButtomTip);
                }
                // Tells the caller, through the same ExtensionData, that a view was inserted.
                data.putBoolean("view_added", true);
                break;
        }
    }
}
