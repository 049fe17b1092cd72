/*
 * Shows and hides a tip overlay made of a shared container and microphone icon plus two
 * alternative text lines, filled from the no_people_waiting_tips and next_one_on_stage_tips
 * strings. Two flags record which tip is active. Each show method turns on the container and icon,
 * hides the other text and clears the other flag. Each hide method removes the container and icon
 * only when the other flag is false. Views are looked up in init and null-checked on every use,
 * and only hideNextWillLinkMicView moves itself onto the main thread.
 */
package com.tencent.extroom.ksong.room.bizplugin.tipsplugin;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.extroom.R;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;

public class KTipsLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {

    /**
     * Shared parent of both tips. A hide method hides it only when the other tip's flag is false.
     */
    private FrameLayout tipsView;
    private TextView noUserMicText;
    private ImageView micPhoneIcon;
    private TextView nextWillKsongText;

    /**
     * True while the empty-mic text was last shown. hideNextWillLinkMicView reads it to decide
     * whether the container and icon must stay.
     */
    private boolean noUserOnMic;
    /**
     * True while the next-up text was last shown. hideNoUserOnMicView reads it to keep the
     * container and icon up for that tip.
     */
    private boolean nextWillLinkMic;

    @Override
    public void init(Context context, RoomContext roomContext) {
        // Views are looked up only after the base init has run.
        super.init(context, roomContext);
        initViews();
    }

    @Override
    public void unInit() {
        // Only the base teardown runs, and the view fields keep their references.
        super.unInit();
    }

    public void showNoUserOnMicView() {
        LogUtil.e("KTipsLogic", "showNoUserOnMicView-------");
        // The flag is set before the null checks, so it records the request even if a view was not
        // found.
        noUserOnMic = true;
        if (tipsView != null) {
            tipsView.setVisibility(View.VISIBLE);
        }
        if (micPhoneIcon != null) {
            micPhoneIcon.setVisibility(View.VISIBLE);
        }
        if (nextWillKsongText != null) {
            nextWillKsongText.setVisibility(View.GONE);
            // The other flag is cleared only inside this null check, so if the next text view is
            // missing, nextWillLinkMic keeps its old value.
            nextWillLinkMic = false;
        }
        if (noUserMicText != null) {
            noUserMicText.setText(AppRuntime.getContext().getText(R.string.no_people_waiting_tips));
            noUserMicText.setVisibility(View.VISIBLE);
        }

    }

    public void hideNoUserOnMicView() {
        LogUtil.e("KTipsLogic", "hideNoUserOnMicView-------");
        noUserOnMic = false;
        // Example: after showNextWillLinkMicView sets nextWillLinkMic to true, this call hides
        // only noUserMicText, and the container and icon stay for the next-up tip.
        if (tipsView != null && !nextWillLinkMic) {
            tipsView.setVisibility(View.GONE);
        }
        if (micPhoneIcon != null && !nextWillLinkMic) {
            micPhoneIcon.setVisibility(View.GONE);
        }
        if (noUserMicText != null) {
            noUserMicText.setVisibility(View.GONE);
        }
    }

    public void showNextWillLinkMicView() {
        LogUtil.e("KTipsLogic", "showNextWillLinkMicView-------");
        nextWillLinkMic = true;
        if (tipsView != null) {
            tipsView.setVisibility(View.VISIBLE);
        }
        if (micPhoneIcon != null) {
            micPhoneIcon.setVisibility(View.VISIBLE);
        }
        if (noUserMicText != null) {
            noUserMicText.setVisibility(View.GONE);
            noUserOnMic = false;
        }
        if (nextWillKsongText != null) {
            nextWillKsongText.setText(AppRuntime.getContext().getText(R.string.next_one_on_stage_tips));
            nextWillKsongText.setVisibility(View.VISIBLE);
        }
    }

    public void hideNextWillLinkMicView() {
        LogUtil.e("KTipsLogic", "hideNextWillLinkMicView-------");
        // Off the main looper the call reposts itself through ThreadCenter.postUITask and returns.
        // The re-run takes the else branch on the UI thread, so the flag and views are only
        // touched there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadCenter.postUITask(new Runnable() {
                @Override
                public void run() {
                    hideNextWillLinkMicView();
                }
            });
        } else {
            nextWillLinkMic = false;
            // The container and icon remain if the empty-mic tip is still active.
            if (tipsView != null && !noUserOnMic) {
                tipsView.setVisibility(View.GONE);
            }
            if (micPhoneIcon != null && !noUserOnMic) {
                micPhoneIcon.setVisibility(View.GONE);
            }
            if (nextWillKsongText != null) {
                nextWillKsongText.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        // These four ids are the same array KTipsPlugin is registered with in
        // KRoomPluginBootstrap, and a rename must be made in both places. Each cast assumes the
        // view type in the layout.
        tipsView = (FrameLayout) findViewById(R.id.tv_tips);
        micPhoneIcon = (ImageView) findViewById(R.id.iv_mic_phone);
        noUserMicText = (TextView) findViewById(R.id.tv_no_user_mic);
        nextWillKsongText = (TextView) findViewById(R.id.tv_next_will_ksong);
    }
}
