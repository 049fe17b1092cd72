/*
 * Adds a share button to a host FrameLayout on the create command and detaches it on teardown,
 * ignoring every other command. Each click, with no debounce, posts a share operator event and a
 * bottom-height event and sends a report.
 */
package talvarix.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.KOperaterEvent;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.app.room.bizplugin.operatorplugin.PictureWord;
import com.tencent.room.R;

public class ShareButton implements View.OnClickListener, ThreadCenter.HandlerKeyable{
    View shareButton;

    public void handleCommand(Context context, ExtensionData data) {
        // A missing cmd reads as 65535 and falls into neither branch.
        int cmd = data.getInt("cmd", 65535);
        // Teardown clears the listener before the reference, so the dropped view no longer calls
        // back into this object.
        if(cmd == -1){
            if(shareButton != null){
                shareButton.setOnClickListener(null);
                shareButton = null;
            }
        } else if(cmd == 0){
            FrameLayout container = (FrameLayout) data.get("container");
            shareButton = new View(context);
            shareButton.setBackgroundResource(R.drawable.bg_btn_room_share);
            int size = DeviceManager.dip2px(AppRuntime.getContext(), 36f);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(size, size);
            param.gravity = Gravity.CENTER;
            shareButton.setLayoutParams(param);
            shareButton.setOnClickListener(this);
            container.addView(shareButton);
            PictureWord.over(shareButton, R.string.k_more_share, 0xFF222222);
            data.putBoolean("view_added", true);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap is handled, and the report always uses the click_user action because this
        // class keeps no anchor flag.
        KOperaterEvent event = new KOperaterEvent(3);
        EventCenter.post(event);
        EventCenter.post(new BottomHeightEvent(110, false));
        new ReportTask().setModule("ktv_record")
                .setAction("click_user")
                .put("obj1", 3)
                .send();
    }
}
