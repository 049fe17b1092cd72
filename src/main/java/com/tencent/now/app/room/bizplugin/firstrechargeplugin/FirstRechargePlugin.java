/*
 * Connects FirstRechargeLogic to the room plugin framework: on init it loads the logic, hands it a
 * UI listener and the GiftService, and registers for WholeUiCmd. The listener turns each logic
 * callback into a FirstRechargeCmd or OperatorCmd sent to other plugins, and a WholeUiCmd with id
 * 14 opens the kiss dialog.
 */
package com.tencent.now.app.room.bizplugin.firstrechargeplugin;

import com.tencent.now.app.room.bizplugin.firstrechargeplugin.data.GiftPackageData;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorCmd;
import com.tencent.now.app.room.bizplugin.uicmd.FirstRechargeCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.app.room.serivce.GiftService;

public class FirstRechargePlugin extends BaseBizPlugin<FirstRechargeLogic>
{
	@Override
	public void onInit()
	{
		loadLogic(FirstRechargeLogic.class);
		// Registration and wiring happen only when loadLogic produced a logic.
		if (getRoomLogic() != null)
		{
			registerCmd(WholeUiCmd.class, uiCmdExecutor);
			getRoomLogic().setUiListener(uiListener);
			getRoomLogic().setGiftService(((GiftService)getService(GiftService.class)));
		}
	}

	@Override
	public void onPluginRelease()
	{
		FirstRechargeLogic logic = getRoomLogic();
		if (logic != null)
		{
			// Release triggers refresh, which starts a new fetch of packages and kiss data.
			logic.refresh();
		}
	}

	@Override
	public void onActivityResume()
	{

	}

	@Override
	public void onActivityStop()
	{
		// The executor is registered only in onInit, and onActivityResume is empty, so after a
		// stop the kiss command is no longer handled.
		unregisterCmd(WholeUiCmd.class, uiCmdExecutor);
	}

	private FirstRechargeLogic.FirstRechargeUiListener uiListener = new FirstRechargeLogic.FirstRechargeUiListener()
	{
		@Override
		public void setPackageEntryVisible(boolean isVisible)
		{
			FirstRechargeCmd cmd = new FirstRechargeCmd();
			// Visible maps to cmdId 1, hidden to 2.
			cmd.cmdId = isVisible ? 1 : 2;
			FirstRechargePlugin.this.sendCommand(cmd);
		}

		@Override
		public void setPackageEntry(boolean flag, GiftPackageData packageData)
		{
			FirstRechargeCmd cmd = new FirstRechargeCmd();
			// cmdId 3 carries the package to display; cmdId 4, sent with null by
			// hidePackageButton, clears it.
			cmd.cmdId = flag ? 3 : 4;
			cmd.giftPackage = packageData;
			FirstRechargePlugin.this.sendCommand(cmd);
		}

		@Override
		public void showPackageEntry()
		{
			FirstRechargeCmd cmd = new FirstRechargeCmd();
			cmd.cmdId = 10;
			FirstRechargePlugin.this.sendCommand(cmd);
		}

		@Override
		public void hidePackageEntry()
		{
			FirstRechargeCmd cmd = new FirstRechargeCmd();
			cmd.cmdId = 11;
			FirstRechargePlugin.this.sendCommand(cmd);
		}

		@Override
		public void sendOperatorOrder(int operatorCount, String flag)
		{
			OperatorCmd cmd = new OperatorCmd();
			cmd.cmdId = 1;
			// The native operator count travels in cmdType and the flag string in cmdValue.
			cmd.cmdType = operatorCount;
			cmd.cmdValue = flag;
			FirstRechargePlugin.this.sendCommand(cmd);
		}
	};

	UICmdExecutor<WholeUiCmd> uiCmdExecutor = new UICmdExecutor<WholeUiCmd>()
	{
		@Override
		public void execute(WholeUiCmd cmd)
		{
			if (cmd != null && cmd.cmdId == 14
					&& getRoomLogic() != null)
			{
				getRoomLogic().showKissDialog();
			}
		}
	};
}
