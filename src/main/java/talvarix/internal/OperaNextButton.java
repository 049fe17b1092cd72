/*
 * Shows a text next button in a host FrameLayout and lets commands show or hide that container. At
 * creation the container is visible only when an operation listener is present and says it can
 * switch the mic. Commands 1 and 2 then force it visible or gone. Accepted clicks call the
 * listener's onVoiceToggle callback.
 */
package talvarix.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.KOperatorLogic;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.logic.RoomContext;

public class OperaNextButton implements View.OnClickListener{
    private RoomContext roomContext;

    TextView nextButton;
    /**
     * Survives teardown, unlike nextButton, so commands 1 and 2 keep working on it afterwards.
     */
    FrameLayout container;

    private KOperatorLogic.KOperationListener clickListener;
    private long lastClickTime = 0;
    public void handleCommand(Context context, ExtensionData data) {
        int cmd = data.getInt("cmd", 65535);
        if(cmd == 0){
            roomContext = (RoomContext) data.get("roomContext");
            clickListener = (KOperatorLogic.KOperationListener) data.get("click_listener");
            container = (FrameLayout) data.get("container");

            nextButton = new TextView(context);
            nextButton.setText("下一位");
            nextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            nextButton.setGravity(Gravity.CENTER);
            nextButton.setTextColor(Color.parseColor("#ffffff"));
            nextButton.setBackgroundResource(R.drawable.k_opera_next_btn_bg);
            // 48 by 36 dip, narrower than the end button's 54.
            int size = DeviceManager.dip2px(AppRuntime.getContext(), 48f);
            int size1 = DeviceManager.dip2px(AppRuntime.getContext(), 36f);

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(size, size1);
            param.gravity = Gravity.CENTER;
            nextButton.setLayoutParams(param);
            nextButton.setOnClickListener(this);

            container.addView(nextButton);
            // Evaluated once at creation; later changes in what the listener allows take effect
            // only through commands 1 and 2.
            if(clickListener == null || !clickListener.canSwitchMic()) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
            }
            data.putBoolean("view_added", true);
        } else if(cmd == -1){
            if(nextButton != null) {
                nextButton.setOnClickListener(null);
                nextButton = null;
                // Clearing the listener makes any later click do nothing, because onClick checks
                // it for null.
                clickListener = null;
            }
        } else if(cmd == 1){
            if(container != null)
                container.setVisibility(View.VISIBLE);
        } else if(cmd == 2){
            if(container != null)
                container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        // Debounce window of 300 ms: a click 299 ms after the last accepted one is dropped, one at
        // 300 ms is accepted.
        if (curClickTime - lastClickTime >= 300) {
            lastClickTime = System.currentTimeMillis();
            if (null != clickListener) {
                clickListener.onVoiceToggle();
            }
        }
    }
}
