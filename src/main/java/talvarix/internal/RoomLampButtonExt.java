/*
 * Adds a button with a dark text overlay on command 0 and posts OperatorEvent(10) when it is
 * tapped. Command -1 detaches this listener and drops the field, but leaves the view inside the
 * container.
 */
package talvarix.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.bizplugin.operatorplugin.PictureWord;
import com.tencent.room.R;

public class RoomLampButtonExt implements View.OnClickListener {
    View lampView;

    @Override
    public void onClick(View view) {
        EventCenter.post(new OperatorEvent(10));
    }

    public void handleCommand(Context context, ExtensionData data) {
        int cmd = data.getInt("cmd", 0xffff);
        switch (cmd) {
            case 0:
                FrameLayout container = (FrameLayout) data.get("container");

                // A new view is made on each command 0; a repeat without -1 adds a second view,
                // and the field then points only at the newest one.
                lampView = new View(context);
                lampView.setBackgroundResource(R.drawable.bg_btn_room_lamp);
                int size = DeviceManager.dip2px(AppRuntime.getContext(), 36);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
                lp.gravity = Gravity.CENTER;
                lampView.setLayoutParams(lp);
                lampView.setOnClickListener(this);
                container.addView(lampView);
                // 0xFF222222 is opaque dark gray in ARGB.
                PictureWord.over(lampView, R.string.room_bar_camera, 0xFF222222);
                data.putBoolean("view_added", true);
                break;
            case -1:
                // The null check makes -1 harmless when it is sent before 0 or sent twice.
                if (null != lampView) {
                    // With the listener cleared, later taps on the still-attached view post
                    // nothing.
                    lampView.setOnClickListener(null);
                    lampView = null;
                }
                break;
        }
    }
}
