/*
 * Adapts the shared gift panel and the two combo gift animation views to this room. init registers
 * an extension that adds a room type and a platform to each panel request, and subscribes to gift
 * panel status events; unInit undoes both. Each event moves the top and bottom animation views
 * between two fixed sets of margins.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.Event.GiftDialogStatusEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.ComboGiftAimationCtrl;
import com.tencent.room.R;

public class ODGiftLogic extends BaseRoomLogic {

    /**
     * Built once when the class loads, so the device id is read a single time and shared by every
     * instance.
     */
    private static final String platform = "huyu_m-2001-android-odLove-" + BasicUtils.getDeviceId4();          // 礼物的Platform

    private ComboGiftAimationCtrl topGiftAnimationCtrl;
    private ComboGiftAimationCtrl bottomGiftAnimationCtrl;

    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);

        // 注册礼物面板扩展实现
        extension.register(context.getString(R.string.gift_dialog_extension));
        // 注册礼物面板是否显示监听
        NotificationCenter.getInstance().subscribe(GiftDialogStatusEvent.class, giftDialogStatusSubscriber);

        // 礼物动画
        topGiftAnimationCtrl = (ComboGiftAimationCtrl) findViewById(com.tencent.now.od.now_room.R.id.combo_gift_animation_top);
        bottomGiftAnimationCtrl = (ComboGiftAimationCtrl) findViewById(com.tencent.now.od.now_room.R.id.combo_gift_animation_bottom);
        // Both animation views are set non-touchable. The casts above require the layout ids to
        // point to ComboGiftAimationCtrl views.
        topGiftAnimationCtrl.setTouchable(false);
        bottomGiftAnimationCtrl.setTouchable(false);
    }

    @Override
    public void unInit() {
        super.unInit();

        extension.unRegister();

        // Unsubscribing needs the same subscriber instance that init passed in, which the field
        // provides.
        NotificationCenter.getInstance().unsubscribe(GiftDialogStatusEvent.class, giftDialogStatusSubscriber);
    }
    /**
     * Field initializers run at construction, before init. So this extension and the subscriber
     * below already exist when init registers them, even though they are declared after it.
     */
    private ExtensionBaseImpl extension = new ExtensionBaseImpl() {
        @Override
        public void onCreate(Context context) {

        }

        @Override
        public void process(ExtensionData data) {
            // The keys, including platfrom, are put exactly as spelled. A lookup under a
            // differently spelled key would not find them.
            data.put("roomType", 10001); // 房间类型
            data.put("platfrom", platform); //礼物面板的platform
        }

        @Override
        public void onDestroy() {

        }
    };
    private Subscriber<GiftDialogStatusEvent> giftDialogStatusSubscriber
            = new Subscriber<GiftDialogStatusEvent>() {

        @Override
        public void onEvent(GiftDialogStatusEvent event) {

            // The casts assume both views sit directly in a FrameLayout. The params are changed in
            // place and then set back, so a new layout pass is requested.
            FrameLayout.LayoutParams topLp =
                    (FrameLayout.LayoutParams) topGiftAnimationCtrl.getLayoutParams();
            FrameLayout.LayoutParams bottomlp =
                    (FrameLayout.LayoutParams) bottomGiftAnimationCtrl.getLayoutParams();

            // While the gift panel shows, both animations move up: top from 102dp (under the top
            // block's second row) to 0, bottom from 174dp to 60dp. The gap between them shrinks from
            // 72dp to 60dp.
            if (event.showing) {
                topLp.topMargin = 0;
                bottomlp.topMargin = DeviceManager.dip2px(context,60);
            } else {
                topLp.topMargin =  DeviceManager.dip2px(context,102);
                bottomlp.topMargin = DeviceManager.dip2px(context,174);
            }

            topGiftAnimationCtrl.setLayoutParams(topLp);
            bottomGiftAnimationCtrl.setLayoutParams(bottomlp);
        }
    };


}
