// Stand-in for the ttpic effect SDK's material extension hook (com.tencent.ttpic.openapi.ttpicmodule.AEMaterialExtender,
// not served): no render extensions are installed in this build.
package com.tencent.ttpic.openapi.ttpicmodule;

public class AEMaterialExtender {
    public static Object getRenderExtension() {
        return null;
    }
}
