/*
 * Creates one IFaceValueApiImpl when the class loads, and register() hands it to OutsourceMgr as
 * the IFaceValueApiDef implementation.
 */
package com.tencent.now.app.privatemessage.logic;

import com.torbenex.OutsourceMgr;
import com.tencent.outsourcedef.facevalue.IFaceValueApiDef;

public class IFaceValueApiRegister {

    private static IFaceValueApiImpl instance = new IFaceValueApiImpl();

    public static void register() {
        OutsourceMgr.register(IFaceValueApiDef.class, instance);
    }
}
