/*
 * Builds a round chat button inside a host-supplied FrameLayout and drives it with integer
 * commands passed in ExtensionData. A create command adds the view and reads the anchor flag.
 * Later commands swap its background or update the online flag, and a teardown command drops it.
 * Clicks are gated on the online flag and a phone-certification check before an operator event is
 * posted and a report sent.
 */
package talvarix.internal;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.bizplugin.operatorplugin.PictureWord;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

public class ChatButton implements View.OnClickListener {
    /**
     * Null before the create command and after teardown; every handler that touches it checks for
     * null first.
     */
    View button;
    private boolean isOnline;
    boolean isAnchor;

    public void handleCommand(Context context, ExtensionData data) {
        // A missing cmd yields 65535, which matches no branch below but still reaches the
        // online-state update, as does any other unlisted value.
        int cmd = data.getInt("cmd", 65535);
        if(cmd == -1){
            if(button != null){
                button.setOnClickListener(null);
                button = null;
            }
        } else {
            if(cmd == 2){
                int resource = data.getInt("resource", 0);
                if(button != null){
                    button.setBackgroundResource(resource);
                }
            }  else if(cmd == 0){
                FrameLayout container = (FrameLayout) data.get("container");
                button = new View(context);
                button.setBackgroundResource(R.drawable.bg_btn_room_chat);
                int size = DeviceManager.dip2px(AppRuntime.getContext(), 36f);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
                params.gravity = Gravity.CENTER;
                button.setLayoutParams(params);
                button.setOnClickListener(this);
                container.addView(button);
                PictureWord.over(button, R.string.room_bar_chat, 0xFF222222);
                data.putBoolean("view_added", true);
                // Unboxes the value, so the create payload must carry a non-null is_anchor entry
                // or this line throws.
                isAnchor = (Boolean) data.get("is_anchor");
            }
            // Runs for every command except teardown and after the create branch, so a
            // just-created button gets its opacity in the same call; an absent online key counts
            // as online.
            isOnline = data.getBoolean("online", Boolean.valueOf(true));
            Log.i("Test", "process: " + isOnline);
            if(button != null){
                if(isOnline){
                    button.setAlpha(1f);
                } else {
                    button.setAlpha(0.5f);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity;
        if(!isOnline){
            UIUtil.showToast(AppRuntime.getContext().getString(com.tencent.extroom.R.string.chat_without_admin_and_owner), false, 0);
        } else {
            // The top visible activity hosts the alert; with no visible activity the certification
            // check is skipped and the click goes through to the operator event.
            if ((activity = AppRuntime.getActivityMgr().getTopVisibleActivity()) != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
                RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(activity, PhoneCertificationText.chatAlertWarning, 1);
            } else {
                EventCenter.post(new OperatorEvent(0));
                new ReportTask().setModule("ktv_record")
                        .setAction(isAnchor ? "click_anchor" : "click_user")
                        .put("obj1", 0)
                        .send();
            }
        }
    }
}
