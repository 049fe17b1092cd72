/*
 * Adds a 36 dp square button to the caller's container on command 0 and, when it is tapped, posts
 * OperatorEvent(7) through EventCenter. Command -1 and any other value do nothing, so the view and
 * its listener stay in place.
 */
package talvarix.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.utils.AppConfig;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.room.R;

public class CleanScreenButtonExt implements View.OnClickListener {
    View cleanScreenView;

    public void handleCommand(Context context, ExtensionData data) {
        int cmd = data.getInt("cmd", 0xffff);
        switch (cmd) {
            case 0:
                FrameLayout container = (FrameLayout) data.get("container");

                cleanScreenView = new View(context);
                // The app-flavor checks run in order and the first true one picks the background,
                // so the default drawable is used only when both return false.
                if (AppConfig.isNewsApp()) {
                    cleanScreenView.setBackgroundResource(R.drawable.bg_btn_room_clean_screen_news);
                } else if (AppConfig.isKuaibaoApp()) {
                    cleanScreenView.setBackgroundResource(R.drawable.bg_btn_room_clean_screen_kuaibao);
                } else {
                    cleanScreenView.setBackgroundResource(R.drawable.bg_btn_room_clean_screen);
                }
                int size = DeviceManager.dip2px(AppRuntime.getContext(), 36);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
                lp.gravity = Gravity.CENTER;
                cleanScreenView.setLayoutParams(lp);
                // This object is the listener, so it stays reachable for as long as the view is.
                cleanScreenView.setOnClickListener(this);
                container.addView(cleanScreenView);
                // Tells the caller, through the same ExtensionData, that a view was inserted.
                data.putBoolean("view_added", true);
                break;
            case -1:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        EventCenter.post(new OperatorEvent(7));
    }
}
