/*
 * Drives a press-and-hold voice button through touch events: a press posts operator event 1001,
 * and a release or cancel posts 1002. Commands create the view, set its background and opacity
 * from the mic status, or detach it. The stored mic status decides whether a press is refused with
 * a tip. On API 23 and later, a press first checks the record-audio permission through the top
 * visible activity and requests it when missing, instead of posting 1001.
 */
package talvarix.internal;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.KOperaterEvent;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.operatorplugin.PictureWord;
import com.tencent.now.framework.baseactivity.BasePermissionActivity;
import com.tencent.now.framework.report.ReportTask;

public class VoiceChatButton implements View.OnTouchListener{
    /**
     * 1 enables the button; 0 dims it to 0.4 and makes presses show the cannot-voice-chat tip.
     */
    private int micStatus = 1;
    View voiceButton;

    public void handleCommand(Context context, ExtensionData data) {
        // Stored on every command, including teardown, for the toast strings built in onTouch.
        this.context = context;
        int cmd = data.getInt("cmd", 65535);
        if(cmd == -1){
            if(voiceButton != null){
                voiceButton.setOnTouchListener(null);
                voiceButton = null;
            }
        } else {
            if(cmd == 0){
                FrameLayout container = (FrameLayout) data.get("container");
                voiceButton = new View(context);
                int size = DeviceManager.dip2px(AppRuntime.getContext(), 36f);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
                params.gravity = Gravity.CENTER;
                voiceButton.setLayoutParams(params);
                voiceButton.setOnTouchListener(this);
                container.addView(voiceButton);
                PictureWord.over(voiceButton, R.string.chat_model_voice, 0xFF222222);
                data.putBoolean("view_added", true);
            }

            // The view gets no background at creation; it is set here, and only for mic status 0
            // or 1, so any other value leaves the previous look in place.
            micStatus = data.getInt("mic_status", 1);
            if(voiceButton != null) {
                if (micStatus == 0) {
                    voiceButton.setBackgroundResource(R.drawable.bg_btn_kroom_voicechat);
                    voiceButton.setAlpha(0.4f);
                } else if (micStatus == 1) {
                    voiceButton.setBackgroundResource(R.drawable.bg_btn_kroom_voicechat);
                    voiceButton.setAlpha(1f);
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A refused press still reaches the report below and, on release, still posts
                // 1002.
                if (micStatus == 0) {
                    UIUtil.showToast(context.getString(R.string.operate_dialog_cannotvoicechat_tips), false, Toast.LENGTH_SHORT);
                } else {
                    if (null != voiceButton) {
                        // Dims the button while it is held; the up and cancel cases restore it.
                        voiceButton.setAlpha(0.4f);
                    }

                    BasePermissionActivity.IPermissionResultInterface permissionListener = new BasePermissionActivity.IPermissionResultInterface() {
                        @Override
                        public void onPermissionResult(boolean result) {
                            ((BasePermissionActivity) AppRuntime.getActivityMgr().getTopVisibleActivity())
                                    .addPermissionResultListener(null);
                            if (!result) {
                                UIUtil.showToast("录音权限未开启", false, Toast.LENGTH_SHORT);
                            }
                        }
                    };

                    if (Build.VERSION.SDK_INT >= 23) {
                        // Casts the top visible activity, so a press requires it to be a
                        // BasePermissionActivity.
                        if (((BasePermissionActivity) AppRuntime.getActivityMgr().getTopVisibleActivity())
                                .isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                            EventCenter.post(new KOperaterEvent(1001));
                        } else {
                            ((BasePermissionActivity) AppRuntime.getActivityMgr().getTopVisibleActivity())
                                    .addPermissionResultListener(permissionListener);
                            ((BasePermissionActivity) AppRuntime.getActivityMgr().getTopVisibleActivity()).checkPermissionState(new String[]{Manifest.permission.RECORD_AUDIO}, false);
                        }
                    } else {
                        EventCenter.post(new KOperaterEvent(1001));
                    }
                }
                new ReportTask().setModule("ktv_record")
                        .setAction("click_anchor")
                        .put("obj1", 7)
                        .send();
                break;
            case MotionEvent.ACTION_UP:
                if(null != voiceButton) {
                    voiceButton.setAlpha(1f);
                    // The second call settles the final opacity from micStatus: 0.4 for 0 and 1
                    // otherwise.
                    voiceButton.setAlpha(micStatus == 0 ? 0.4f : 1f);
                }
                EventCenter.post(new KOperaterEvent(1002));
                break;
            case MotionEvent.ACTION_CANCEL:
                if(null != voiceButton) {
                    voiceButton.setAlpha(micStatus == 0 ? 0.4f : 1f);
                }
                EventCenter.post(new KOperaterEvent(1002));
                break;
            default:
                break;
        }
        // Returning true consumes the down event, which is what makes Android deliver the matching
        // up or cancel here.
        return true;
    }
    private final String tag = "VoiceChatImpl";
    Context context;
}
