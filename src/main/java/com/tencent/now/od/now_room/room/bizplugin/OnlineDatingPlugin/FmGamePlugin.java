package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

/**
 * FM玩法插件，加载FmGameLogic
 *
 */
public class FmGamePlugin extends BaseBizPlugin<FmGameLogic> {

	/**
	 * Creates this plugin's logic from FmGameLogic.
	 */
	@Override
	public void onInit() {
		loadLogic(FmGameLogic.class);
	}

	@Override
	public void onCreateInit() {
		super.onCreateInit();
	}

	@Override
	public void onActivityStop() {
		super.onActivityStop();
	}

	/**
	 * Overrides without calling super, so the base onEnterRoom behaviour is not run for this
	 * plugin.
	 */
	@Override
	public void onEnterRoom() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
