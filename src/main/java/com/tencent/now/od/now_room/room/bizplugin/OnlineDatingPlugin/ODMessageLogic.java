/*
 * Adjusts how chat items are shown for one room type through an extension registered under a key
 * from a string resource. For roomType 10001 it writes an icon resource id looked up from the
 * message's uin and sets canShowTopBank to false. Other room types pass through unchanged.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.ui.common.message.RoomInviterIconHelper;
import com.tencent.room.R;

public class ODMessageLogic
  extends BaseRoomLogic
{
  private ExtensionBaseImpl chatItemExtension = new ExtensionBaseImpl()
  {
    public void process(ExtensionData data)
    {
      int roomType = data.getInt("roomType", 0);
      if (roomType == 10001)
      {
        long uin = data.getLong("uin", 0L);
        int resId = RoomInviterIconHelper.getIconResId(uin);
        data.putInt("imageResId", resId);
        data.putBoolean("canShowTopBank", false);
      }
    }
    
    public void onCreate(Context context) {}
    
    public void onDestroy() {}
  };
  
  public void init(Context context, RoomContext mgr)
  {
    super.init(context, mgr);
    // Registered in init and unregistered in unInit, so the hook exists only while this logic is
    // live.
    this.chatItemExtension.register(context.getString(R.string.chat_item_extension));
  }
  
  public void unInit()
  {
    super.unInit();
    this.chatItemExtension.unRegister();
  }
}
