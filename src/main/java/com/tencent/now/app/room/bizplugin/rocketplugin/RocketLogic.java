/*
 * Drives the room's rocket view. init builds a RocketViewController on the rocket_view stub, shows
 * the first speed card when an operator event of type 11 arrives, and registers this object under
 * the "can_show_rocket" extension key. Callers of that key get, through process, whether the
 * controller currently holds rockets. request loads rockets only when the room has no title.
 * unInit closes the view and drops the extension, so it relies on init having run first.
 */
package com.tencent.now.app.room.bizplugin.rocketplugin;

import android.content.Context;
import android.view.ViewStub;

import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.rocket.RocketViewController;
import com.tencent.room.R;

public class RocketLogic extends BaseRoomLogic implements IExtension {
    private RocketViewController rocketView;
    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);
        LogUtil.i("RocketLogic", "init rocket");
        rocketView = new RocketViewController(getSupportFragmentManager2());

        rocketView.attachSpeedCard((ViewStub) findViewById2(R.id.rocket_view), getContext2(), this.roomContext);

        // Every received object is handed over as an OperatorEvent, and only type 11 has an
        // effect.
        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object o) {
                onOperatorEvent((OperatorEvent) o);
            }

            public void onOperatorEvent(OperatorEvent operatorEvent){
                if(operatorEvent.type == 11) {
                    rocketView.showFirstSpeedCard();
                }
            }
        });
        ExtensionCenter.addExtension("can_show_rocket", this);
    }

    @Override
    public void unInit() {
        super.unInit();
        rocketView.close();
        ExtensionCenter.removeExtension("can_show_rocket", this);
    }

    public void request() {
        // The load uses arguments 2 and 0, and the call is skipped entirely when the room has a
        // title.
        if (!roomContext.hasRoomTitle()){
            rocketView.loadRockets(2, 0);
        }
    }

    @Override
    public void process(ExtensionData extensionData) {
        extensionData.put("canshowrocket", rocketView.hasRockets());

        LogUtil.e("rocketctrl", "canshowrocket " + rocketView.hasRockets());
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }
}
