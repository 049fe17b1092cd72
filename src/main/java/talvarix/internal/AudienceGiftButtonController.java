/*
 * Builds a gift button inside a container on command and turns taps on it into room events.
 * handleExtension creates or detaches the button, then, while one exists, stores mic_status and
 * mic_type and sets the background and label from them. onClick reads those stored values to pick
 * a gift dialog, an operator event or a toast. A cmd 0 call must come first, as it supplies the
 * status provider, room context and label view that later calls and taps use.
 */
package talvarix.internal;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.KOperaterEvent;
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

public class AudienceGiftButtonController implements View.OnClickListener {
	/**
	 * Time of the last accepted tap in milliseconds; starting at 0 lets the first tap through,
	 * since any current time minus 0 exceeds 300.
	 */
	private long lastClickTime = 0L;

	Context context;

	View giftButton;

	TextView word;

	private KRoomStatusProvider roomStatusProvider;

	private RoomContext roomContext;

	/**
	 * Starts at 1 so taps before any mic_status arrives take the gift branch of onClick; only the
	 * values 0 and 1 change the button's look.
	 */
	private int micStatus = 1;

	private int micType = 0;

	public void handleExtension(Context context, ExtensionData data) {
		this.context = context;
		// 0 creates the button, -1 detaches it; any other command only refreshes the mic state
		switch (data.getInt("cmd", 65535)) {
			case 0:
				this.roomStatusProvider = ((KRoomStatusProvider)data.get("KRoomStatusProvider"));
				this.roomContext = ((RoomContext)data.get("roomContext"));
				FrameLayout holder = (FrameLayout)data.get("container");
				this.giftButton = new View(context);
				this.giftButton.setBackgroundResource(R.drawable.k_bg_btn_room_gift);
				// A square of 36 dp, converted to pixels for the device and centered in the
				// container.
				int size = DeviceManager.dip2px(AppRuntime.getContext(), 36.0F);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
				lp.gravity = Gravity.CENTER;
				this.giftButton.setLayoutParams(lp);
				this.giftButton.setOnClickListener(this);
				holder.addView(this.giftButton);
				this.word = PictureWord.over(this.giftButton, R.string.comb_gift_desc, 0xFFFFFFFF);
				// The flag is written back into the same data object, so the caller can see that a
				// view was added.
				data.putBoolean("view_added", true);
				break;
			case 1000:
				break;
			case -1:
				if (this.giftButton != null) {
					this.giftButton.setOnClickListener(null);
					this.giftButton = null;
				}
				break;
		}

		// Runs after the switch, so a cmd 0 call also applies mic_status and mic_type from the
		// same data; absent keys fall back to 1 and 0.
		if (this.giftButton != null) {
			this.micStatus = data.getInt("mic_status", 1);
			this.micType = data.getInt("mic_type", 0);
			LogUtil.d("KAudienceCtrlExt", "micOnStatus=" + this.micStatus + ";micOnType=" + this.micType);
			// Example: status 0 with type 0 gives room_btn_gift_h and the gift label; status 0
			// with type 2 gives bg_btn_room_more and story_more; status 1 restores
			// k_bg_btn_room_gift with the gift label; status 2 changes neither, though micStatus
			// is still stored as 2.
			if (this.micStatus == 0) {
				if (this.micType == 0) {
					this.giftButton.setBackgroundResource(R.drawable.room_btn_gift_h);
				} else {
					this.giftButton.setBackgroundResource(com.tencent.room.R.drawable.bg_btn_room_more);
				}
			} else if (this.micStatus == 1)
				this.giftButton.setBackgroundResource(R.drawable.k_bg_btn_room_gift);
			if (this.micStatus == 0 || this.micStatus == 1)
				this.word.setText(this.micStatus == 0 && this.micType != 0 ? R.string.story_more : R.string.comb_gift_desc);
		}
	}

	@Override
	public void onClick(View view) {
		// Taps under 300 ms after the last accepted one are ignored; the timestamp is set before
		// the guest check, so a rejected guest tap also starts a new window.
		if (System.currentTimeMillis() - this.lastClickTime >= 300L) {
			this.lastClickTime = System.currentTimeMillis();
			if (AppRuntime.getLoginManager().isGuest()) {
				UIUtil.showToast("请登录！", true, 1);
				NowPluginProxy.resetNotifyHost();
				return;
			}
			if (this.micStatus == 1) {
				Bundle bundle = new Bundle();
				// Without a provider or a link mic user, operator event 4 and a bottom height of
				// 200 are posted instead of a gift dialog.
				if ((this.roomStatusProvider == null) || (this.roomStatusProvider.getLinkMicUser() == null)) {
					OperatorEvent operatorEvent = new OperatorEvent(4);
					EventCenter.post(operatorEvent);
					EventCenter.post(new BottomHeightEvent(200, Boolean.valueOf(false)));
				} else {
					if (this.roomStatusProvider.getLinkMicUser().uid <= 0L) {
						// When the link mic uid is not positive and the mic index is 1, this returns with no dialog and
						// no report.
						if (this.roomStatusProvider.getMicIndex() == 1) {
							if (!this.roomStatusProvider.isReady())
								UIUtil.showToast(this.context.getString(R.string.operate_dialog_cannotgift_tips), false);
							return;
						}
						// The anchor becomes the gift target; its name and uin come from
						// roomContext, which only a cmd 0 call sets.
						bundle.putInt("gift_dialog_launch_from", 1);
						bundle.putString("give_gift_user_name", this.roomContext.anchorInfo.nickname);
						bundle.putLong("give_gift_user_uin", this.roomContext.anchorInfo.anchorUin);
						bundle.putInt("link_mic_biz_id", -1);
						bundle.putBoolean("link_mic_state", false);
						bundle.putInt("gift_dialog_room_type", 4);
					} else {
						bundle.putInt("gift_dialog_launch_from", 1);
						bundle.putString("give_gift_user_name", this.roomStatusProvider.getLinkMicUser().nickName);
						bundle.putLong("give_gift_user_uin", this.roomStatusProvider.getLinkMicUser().uid);
						bundle.putInt("link_mic_biz_id", -1);
						// link_mic_state is true only when the target is the link mic user with a
						// positive uin.
						bundle.putBoolean("link_mic_state", true);
						bundle.putInt("gift_dialog_room_type", 4);
					}
					EventCenter.post(new BottomHeightEvent(235, Boolean.valueOf(false)));
					LinkMicGiftEvent event = new LinkMicGiftEvent();
					event.extras = bundle;
					EventCenter.post(event);
				}
				// Sent on both the operator-event path and the gift-dialog path; the early return
				// above skips it.
				new ReportTask().setModule("ktv_record").setAction("click_user").put("obj1", 4).send();
			} else if (this.micType == 1) {
				// Reached when micStatus is not 1; type 1 posts operator event 1003 and reports
				// obj1 9, while type 0 only shows a toast if the provider is not ready.
				EventCenter.post(new KOperaterEvent(1003));
				EventCenter.post(new BottomHeightEvent(200, Boolean.valueOf(false)));
				new ReportTask().setModule("ktv_record").setAction("click_user").put("obj1", 9).send();
			} else if ((this.micType == 0) && (this.roomStatusProvider != null) && (!this.roomStatusProvider.isReady()))
				UIUtil.showToast(this.context.getString(R.string.operate_dialog_cannotgift_tips), false);
		}
	}
}
