/*
 * Creates a gift button in a host FrameLayout and keeps its background in line with the microphone
 * status sent in command payloads. The create command also stores the room context and a status
 * provider. The debounced click handler reads these to pick the gift target: the linked-mic user,
 * the anchor, or nobody. Clicks then post either a link-mic gift event with a target bundle or a
 * plain operator event, plus height and report events.
 */
package talvarix.internal;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.service.logic.kroomstatus.KRoomStatusProvider;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.bizplugin.operatorplugin.PictureWord;
import com.tencent.now.app.videoroom.LinkMicGiftEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;

public class GiftButton implements View.OnClickListener {
    private long lastClickTime = 0;
    private RoomContext roomContext;
    /**
     * Defaults to 1, the value under which clicks may open a gift target; 0 selects the alternate
     * background and the other click path.
     */
    private int micStatus = 1;
    private KRoomStatusProvider statusProvider;
    Context context;
    View giftButton;

    public void handleCommand(Context context, ExtensionData data) {
        this.context = context;
        int cmd = data.getInt("cmd", 65535);
        if(cmd == 0){
            statusProvider = (KRoomStatusProvider) data.get("KRoomStatusProvider");
            roomContext = (RoomContext) data.get("roomContext");
            FrameLayout container = (FrameLayout) data.get("container");

            giftButton = new View(context);
            giftButton.setBackgroundResource(R.drawable.k_bg_btn_room_gift);
            int size = DeviceManager.dip2px(AppRuntime.getContext(), 36f);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(size, size);
            param.gravity = Gravity.CENTER;
            giftButton.setLayoutParams(param);
            giftButton.setOnClickListener(this);
            container.addView(giftButton);
            PictureWord.over(giftButton, R.string.comb_gift_desc, 0xFFFFFFFF);
            data.putBoolean("view_added", true);
        } else if(cmd == 1000){
        } else if(cmd == -1){
            if(giftButton != null){
                giftButton.setOnClickListener(null);
                giftButton = null;
            }
            // Teardown returns early, so the mic status in its payload is never read.
            return;
        }

        // micStatus is only refreshed while a button exists, so after teardown it keeps its last
        // value.
        if(giftButton != null) {
            micStatus = data.getInt("mic_status", 1);
            LogUtil.i("KGiftExt", "micOnStatus=" + micStatus);
            if(micStatus == 0){
                giftButton.setBackgroundResource(R.drawable.room_btn_gift_h);
            } else if(micStatus == 1){
                // Example: micStatus 1, mic index 1 and a linked user whose uid is 0 gives the
                // alternate background, the same as micStatus 0; any micStatus other than 0 or 1
                // leaves the background unchanged.
                if(statusProvider != null && statusProvider.getMicIndex() == 1 && statusProvider.getLinkMicUser() != null && statusProvider.getLinkMicUser().uid <= 0){
                    giftButton.setBackgroundResource(R.drawable.room_btn_gift_h);
                } else {
                    giftButton.setBackgroundResource(R.drawable.k_bg_btn_room_gift);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        // Debounce: with the last accepted click at 1000 ms, a click at 1250 ms is ignored and one
        // at 1300 ms is accepted, and the clock is read again to store the new time.
        if (curClickTime - lastClickTime >= 300) {
            lastClickTime = System.currentTimeMillis();

            if (AppRuntime.getLoginManager().isGuest()) {
                UIUtil.showToast("请登录！", true, 1);
                NowPluginProxy.resetNotifyHost();
            } else {
                if(micStatus == 1) {
                    Bundle extra = new Bundle();
                    if (statusProvider != null && statusProvider.getLinkMicUser() != null) {
                        // A uid of zero or below means no user is linked on the mic.
                        if (statusProvider.getLinkMicUser().uid <= 0) {//没有人
                            if (statusProvider.getMicIndex() == 1) {
                                if(!statusProvider.isReady()){
                                    UIUtil.showToast(context.getString(R.string.operate_dialog_cannotgift_tips), false);
                                }
                                new ReportTask().setModule("ktv_video")
                                        .setAction("gift_me").send();

                                // Returning here skips the ktv_record report at the end, so on mic
                                // index 1 with an empty mic only the gift_me report is sent.
                                return;
                            }
                            // With nobody linked on another mic index, the gift targets the anchor
                            // taken from the room context, with link_mic_state false.
                            extra.putInt("gift_dialog_launch_from", 1);
                            extra.putString("give_gift_user_name", roomContext.anchorInfo.nickname);
                            extra.putLong("give_gift_user_uin", roomContext.anchorInfo.anchorUin);
                            extra.putInt("link_mic_biz_id", -1);
                            extra.putBoolean("link_mic_state", false);
                            extra.putInt("gift_dialog_room_type", 4);
                        } else {//有人
                            extra.putInt("gift_dialog_launch_from", 1);
                            extra.putString("give_gift_user_name", statusProvider.getLinkMicUser().nickName);
                            extra.putLong("give_gift_user_uin", statusProvider.getLinkMicUser().uid);
                            extra.putInt("link_mic_biz_id", -1);
                            extra.putBoolean("link_mic_state", true);
                            extra.putInt("gift_dialog_room_type", 4);
                        }
                        EventCenter.post(new BottomHeightEvent(235, false));
                        LinkMicGiftEvent giftEvent = new LinkMicGiftEvent();
                        giftEvent.extras = extra;
                        EventCenter.post(giftEvent);
                    } else {
                        EventCenter.post(new OperatorEvent(4));
                        EventCenter.post(new BottomHeightEvent(200, false));
                    }
                } else {
                    // Requires the provider stored by the create command; it shows the cannot-gift
                    // tip when the provider is not ready, then reports gift_me.
                    if(!statusProvider.isReady()){
                        UIUtil.showToast(context.getString(R.string.operate_dialog_cannotgift_tips), false);
                    }
                    new ReportTask().setModule("ktv_video")
                            .setAction("gift_me").send();
                }
                // Reached by every non-guest click except the early return above; needs
                // roomContext from the create command.
                new ReportTask().setModule("ktv_record")
                        .setAction(roomContext.isAnchor() ? "click_anchor" : "click_user")
                        .put("obj1", 8)
                        .send();
            }
        }
    }
}
