/*
 * Adds a more button to a host FrameLayout and turns each accepted click into an operator event, a
 * bottom-height event and a report. Commands create the view, tear it down, or only record the mic
 * status and mic type sent with them.
 */
package talvarix.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.KOperaterEvent;
import com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.KOperatorLogic;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.operatorplugin.PictureWord;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;

public class MoreButton implements View.OnClickListener {
    /**
     * Time of the last accepted click in milliseconds; 0 lets the first click through.
     */
    private long lastClickTime = 0;
    private RoomContext roomContext;

    View moreButton;

    private KOperatorLogic.KOperationListener clickListener;
    private int micStatus = 1;
    private int micType = 0;
    public void handleCommand(Context context, ExtensionData data) {

        int cmd = data.getInt("cmd", 65535);
        if(cmd == 0){
            roomContext = (RoomContext) data.get("roomContext");
            clickListener = (KOperatorLogic.KOperationListener) data.get("click_listener");
            FrameLayout container = (FrameLayout) data.get("container");

            moreButton = new View(context);
            moreButton.setBackgroundResource(R.drawable.bg_btn_room_more);
            int size = DeviceManager.dip2px(AppRuntime.getContext(), 36f);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(size, size);
            param.gravity = Gravity.CENTER;
            moreButton.setLayoutParams(param);
            moreButton.setOnClickListener(this);
            container.addView(moreButton);
            PictureWord.over(moreButton, R.string.story_more, 0xFF222222);
            data.putBoolean("view_added", true);

        } else if(cmd == -1){
            if(moreButton != null){
                moreButton.setOnClickListener(null);
                moreButton = null;
                clickListener = null;
            }
            // Teardown returns before the mic fields are read, so they keep their previous values.
            return;
        }
        // Reached by the create command and by any other non-teardown command; missing keys reset
        // the fields to 1 and 0.
        micStatus = data.getInt("mic_status", 1);
        micType = data.getInt("mic_type", 0);
    }

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        // Clicks less than 300 ms after the last accepted one are dropped; the stored time comes
        // from a second clock read.
        if (curClickTime - lastClickTime >= 300) {
            lastClickTime = System.currentTimeMillis();
            KOperaterEvent event = new KOperaterEvent(1003);
            EventCenter.post(event);
            EventCenter.post(new BottomHeightEvent(200, false));

            // Relies on roomContext from the create command; obj1 9 is the value this button
            // reports.
            new ReportTask().setModule("ktv_record")
                    .setAction(roomContext.isAnchor() ? "click_anchor" : "click_user")
                    .put("obj1", 9)
                    .send();
        }
    }
}
