/*
 * Drives the operating-activity widget through an OperatingActivityController bound to three
 * container views. When widget visibility changes, the chat list is resized to leave room beside
 * the widget. OperaViewEvent events switch the controller on and show it, or switch it off and
 * hide it. unInit detaches the listener and releases the controller.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin.event.OperaViewEvent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.OperatingActivityController;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.now_room.R;

public class ODActWidgetLogic extends BaseRoomLogic
{

    private OperatingActivityController actController;

    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);

        actController = new OperatingActivityController();
        // Three containers are passed to the controller: the bottom and left widget views plus the
        // bottom business view.
        actController.init(getActivity(), this.roomContext, findViewById(R.id.oper_act_view_bottom),
                findViewById(R.id.oper_act_view_left), findViewById(R.id.business_view_bottom));
        actController.setActWidgetListener(new OperatingActivityController.IHasActWidgetListener() {
            @Override
            public void onActWidgetVisibilityChanged(boolean visible) {
                ViewGroup vgChatMsg = (ViewGroup) findViewById(R.id.lv_chat_msg);
                ViewGroup.LayoutParams params = vgChatMsg.getLayoutParams();
                // While a widget is visible the chat list is 271dp wide. Otherwise it is MATCH_PARENT.
                if (visible) {
                    params.width = DeviceManager.dip2px(AppRuntime.getContext(), 271.0F);
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                vgChatMsg.setLayoutParams(params);
            }
        });

        // 根据 OperaViewEvent 控制运营活动挂件的显示
        eventor.addOnEvent(new OnEvent()
        {
            @Override
            public void onRecv(Object event) {
                handleOperaViewEvent((OperaViewEvent) event);
            }

            public void handleOperaViewEvent(OperaViewEvent event)
            {
                LogUtil.i("CooperateWaterMarkLogic", "Received OperaViewEvent isShow = " + event.show);
                // Enabling comes before showing, and disabling before hiding, so the controller's
                // enabled state matches what is on screen.
                if (actController != null) {
                    if (event.show) {
                        actController.setEnabled(true);
                        actController.showUI();
                    } else {
                        actController.setEnabled(false);
                        actController.hideUI();
                    }
                }
            }
        });
    }

    @Override
    public void unInit() {
        super.unInit();

        // actController is not null-checked here, so unInit relies on init having run first.
        actController.clearActWidgetListener(null);
        actController.release();
    }
}
