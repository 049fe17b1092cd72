/*
 * Plugin shell that loads GiftScrollMsgLogic on init and releases it on both activity stop and
 * uninit, so stopping the activity tears the logic down. The other lifecycle hooks only delegate
 * to the base class.
 */
package com.tencent.now.app.room.bizplugin.giftscrollmsgplugin;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.framework.BaseBizPlugin;

@PushAllConfigAn(value = "GiftScrollMsgPlugin")
public class GiftScrollMsgPlugin extends BaseBizPlugin<GiftScrollMsgLogic> {

	@Override public void onCreateInit() {
		super.onCreateInit();
	}

	@Override public void onActivityStart() {
		super.onActivityStart();
	}

	@Override public void onActivityStop() {
		releaseLogic();
	}

	@Override public void onInit() {
		loadLogic(GiftScrollMsgLogic.class);
	}

	@Override public void onRoomLeave() {
		super.onRoomLeave();
	}

	@Override public void onUnInit() {
		releaseLogic();
	}
}
