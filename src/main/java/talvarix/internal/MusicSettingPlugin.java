/*
 * Places a music setting view, in mode 1 and with a fixed resource id, centred in a host
 * FrameLayout on the create command. It releases its references on the teardown command, and other
 * commands are ignored.
 */
package talvarix.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.KOperatorLogic;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.music.view.MusicSettingView;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

public class MusicSettingPlugin {
    private KOperatorLogic.KOperationListener clickListener;
    private RoomContext roomContext;
    MusicSettingView musicSettingView;


    public void handleCommand(Context context, ExtensionData data) {
        int cmd = data.getInt("cmd", 65535);
        if(cmd == 0){
            // The room context and listener come from the create payload and are kept only as
            // fields.
            roomContext = (RoomContext) data.get("roomContext");
            clickListener = (KOperatorLogic.KOperationListener) data.get("click_listener");
            FrameLayout container = (FrameLayout) data.get("container");

            musicSettingView = new MusicSettingView(context);
            musicSettingView.setId(R.id.music_setting_view);
            musicSettingView.setMode(1);
            int size = DeviceManager.dip2px(AppRuntime.getContext(), 36f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.CENTER;
            musicSettingView.setLayoutParams(params);

            container.addView(musicSettingView);
            // Setting view_added tells the caller, through the same payload object, that a view
            // was attached.
            data.putBoolean("view_added", true);
        } else if(cmd == -1){
            // Guarded by the view reference, so a repeated teardown does nothing.
            if(musicSettingView != null){
                musicSettingView.setOnClickListener(null);
                musicSettingView = null;
                clickListener = null;
            }
        }
    }
}
