/*
 * Adds a button with a text overlay to the container on command 0 and posts OperatorEvent(13) when
 * it is tapped. Command -1 and any other cmd do nothing, so the view stays attached.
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

public class PrivateCenterExt implements View.OnClickListener {
    View privateCenterView;

    public void handleCommand(Context context, ExtensionData data) {
        int cmd = data.getInt("cmd", 0xffff);
        switch (cmd) {
            case -1:
                break;
            case 0:
                FrameLayout container = (FrameLayout) data.get("container");
                privateCenterView = new View(context);
                privateCenterView.setBackgroundResource(R.drawable.bg_btn_room_privatecenter);
                // 36 dp in pixels, centered, the same size as the other room-bar buttons here.
                int size = DeviceManager.dip2px(AppRuntime.getContext(), 36);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
                lp.gravity = Gravity.CENTER;
                privateCenterView.setLayoutParams(lp);
                privateCenterView.setOnClickListener(this);
                container.addView(privateCenterView);
                // The overlay is drawn in opaque white, ARGB 0xFFFFFFFF. The TextView returned by
                // PictureWord.over is not kept, so its text cannot be changed later from this
                // class.
                PictureWord.over(privateCenterView, R.string.pm_recent_title, 0xFFFFFFFF);
                data.putBoolean("view_added", true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        EventCenter.post(new OperatorEvent(13));
    }
}
