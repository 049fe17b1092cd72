package com.tencent.now.coreapi;

import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.now.mainpage.logic.OutsrcProvider;
import com.tencent.outsourcedef.mainpage.IMainPageDef;
import com.torbenex.OutsourceMgr;

/**
 * Registers the app core's outsource APIs (the main page's) at the start, as
 * RoomCoreApiRegister does for the room's.
 */
public class AppCoreApiRegister {

    public static void registerApi() {
        OutsourceMgr.register(IMainPageDef.class, RuntimeCenter.getComponent(OutsrcProvider.class));
    }
}
