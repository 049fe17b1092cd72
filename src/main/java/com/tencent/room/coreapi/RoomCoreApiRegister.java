/*
 * Passes one shared RedPacketApiImpl to OutsourceMgr.register, keyed by the IRedPacketApiDef
 * class.
 */
package com.tencent.room.coreapi;

import com.torbenex.OutsourceMgr;
import com.tencent.outsourcedef.redpacket.IRedPacketApiDef;

public class RoomCoreApiRegister {

  /**
   * Created once when the class loads, so repeated register calls pass the same instance.
   */
  private static RedPacketApiImpl redPacketApi = new RedPacketApiImpl();
  public static void register() {
    OutsourceMgr.register(IRedPacketApiDef.class, redPacketApi);
  }
}
