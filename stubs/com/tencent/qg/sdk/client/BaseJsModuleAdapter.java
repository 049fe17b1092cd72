// Stand-in for the QG game engine SDK (com.tencent.qg.sdk, outside code: a native JavaScript/GL game engine whose
// JNI bridge and renderer the first commit does not hold): a plain stand-in with the members the client files call;
// the context's common modules: a request goes to the first registered module that handles it.
package com.tencent.qg.sdk.client;

import java.util.ArrayList;
import java.util.List;

public class BaseJsModuleAdapter implements QGJsModule {
    private final QGRuntimeContext runtimeContext;
    private final String identityCode;
    private final List<BaseJsModule> modules = new ArrayList<>();

    public BaseJsModuleAdapter(QGRuntimeContext runtimeContext, String identityCode) {
        this.runtimeContext = runtimeContext;
        this.identityCode = identityCode;
    }

    public void registerJsModule(BaseJsModule module) {
        modules.add(module);
    }

    @Override
    public boolean handleJsRequest(String method, String param, BaseInvokeCallBack callBack) {
        for (BaseJsModule module : modules) {
            if (module.handleJsRequest(method, param, callBack)) {
                return true;
            }
        }
        return false;
    }
}
