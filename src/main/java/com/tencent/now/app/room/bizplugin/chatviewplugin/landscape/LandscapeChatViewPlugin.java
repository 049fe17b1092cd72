/*
 * Registers LandscapeChatViewLogic and connects it to the rest of the room. It binds gift data
 * when a GiftService is available and turns the logic's keyboard, hot-word and gift-panel
 * callbacks into WholeUiCmd commands. Keyboard changes reported to the plugin are forwarded to
 * switch combo gift animation on or off.
 */
package com.tencent.now.app.room.bizplugin.chatviewplugin.landscape;

import com.tencent.now.app.room.bizplugin.chatviewplugin.ChatViewPlugin;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.helper.GiftDataHelper;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.room.serivce.GiftService;

/**
 * 横屏聊天区域plugin
 */
public class LandscapeChatViewPlugin extends ChatViewPlugin {
  protected GiftService giftService;

  @Override
  public void registerLogic() {
    // The logic is loaded first because bindLogicListeners fetches it through getRoomLogic.
    loadLogic(LandscapeChatViewLogic.class);
    bindLogicListeners();
  }

  protected void bindLogicListeners(){
    LandscapeChatViewLogic logic = (LandscapeChatViewLogic)getRoomLogic();
    giftService = (GiftService) getService(GiftService.class);
    if(logic!=null){
      // Without a GiftService no gift data is bound, but the listener is still set.
      if(giftService!=null) {
        GiftDataProxy giftDataProxy = new GiftDataHelper(giftService).getProxy();
        logic.bindGiftData(giftDataProxy);
      }
      logic.setListener(new LandscapeChatViewLogic.OnLandscapeChatViewListener() {
        @Override
        public void onKeyboardShown() {
          // Keyboard shown and hidden map to command ids 9 and 10, with no other fields set.
          WholeUiCmd cmd = new WholeUiCmd();
          cmd.cmdId = 9;
          sendCommand(cmd);
        }

        @Override
        public void onKeyboardHidden() {
          WholeUiCmd cmd = new WholeUiCmd();
          cmd.cmdId = 10;
          sendCommand(cmd);
        }

        @Override
        public void setHotWordsVisible(boolean visible) {
          WholeUiCmd cmd = new WholeUiCmd();
          // Hot-word and gift-panel callbacks both use id 4: hiding hot words sends showChat false
          // with showToolbar following the flag, while the gift panel toggle sends showChat true.
          cmd.cmdId = 4;
          cmd.showChat = false;
          cmd.showToolbar = visible;
          sendCommand(cmd);
        }

        @Override
        public void onGiftPanelToggled() {
          WholeUiCmd cmd = new WholeUiCmd();
          cmd.cmdId = 4;
          cmd.showChat = true;
          sendCommand(cmd);
        }

      });
    }
  }

  @Override public void onChatKeyboardChanged(boolean hasShown) {
    LandscapeChatViewLogic logic = (LandscapeChatViewLogic)getRoomLogic();
    if(logic!=null){
      // The keyboard flag turns combo animation on or off; nothing happens when the logic is not
      // loaded.
      logic.changeChatViewMarginRight(hasShown);
    }
  }
}
