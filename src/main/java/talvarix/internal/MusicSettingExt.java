/*
 * Adds a music-setting view to the container on command 0 and decides on each tap whether to post
 * OperatorEvent(8) or show a toast. For room type 9001 the view uses mode 2, and the previewing
 * and PC-live flags are captured once at creation. Other rooms use mode 0 and never block the tap.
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
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.music.view.MusicSettingView;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.room.R;

public class MusicSettingExt implements View.OnClickListener {
    MusicSettingView musicView;
    int roomType;
    boolean isPreviewing = false;
    boolean isPcLive = false;

    public void handleCommand(Context context, ExtensionData data) {
        int cmd = data.getInt("cmd", 0xffff);
        switch (cmd) {
            case 0:
                // Unlike the cmd lookup, a missing room_type falls back to 0, which takes the mode
                // 0 branch.
                roomType = data.getInt("room_type", 0);
                FrameLayout container = (FrameLayout) data.get("container");

                musicView = new MusicSettingView(context);
                // Every instance gets the same fixed id, so an id lookup in a hierarchy holding
                // several of these views finds only one of them.
                musicView.setId(R.id.music_setting_view);
                if (roomType == 9001) {
                    isPreviewing = data.getBoolean("isPreviewing", false);
                    isPcLive = data.getBoolean("isPcLive", false);
                    musicView.setMode(2);
                } else {
                    musicView.setMode(0);
                }
                int size = DeviceManager.dip2px(AppRuntime.getContext(), 36);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
                lp.gravity = Gravity.CENTER;
                musicView.setLayoutParams(lp);
                musicView.setOnClickListener(this);
                container.addView(musicView);
                data.putBoolean("view_added", true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Previewing is checked before PC live, so when both are true the previewing toast is the
        // one shown. Neither flag is refreshed after command 0.
        if (roomType == 9001 && isPreviewing) {
            UIUtil.showToast("上麦预览中，不能使用伴奏", false);
        } else if (roomType == 9001 && isPcLive) {
            UIUtil.showToast("PC直播中，不能使用伴奏", false);
        } else {
            EventCenter.post(new OperatorEvent(8));
        }
    }
}
