// Stand-in for the QG game engine SDK (com.tencent.qg.sdk, outside code: a native JavaScript/GL game engine whose
// JNI bridge and renderer the first commit does not hold): a plain stand-in with the members the client files call;
// routes a JS request to the module registered under the request's client key (taken apart by the decomposer),
// else to the base module.
package com.tencent.qg.sdk.client;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class ModuleDispatcher implements QGJsModule {

    public interface DataDecomposer {
        Pair<String, String> decomposeData(String data) throws DecomposeException;
    }

    public static class DecomposeException extends Exception {
        public DecomposeException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private final DataDecomposer decomposer;
    private final String identityCode;
    private final Map<String, QGJsModule> modules = new HashMap<>();
    private QGJsModule baseModule;

    public ModuleDispatcher(DataDecomposer decomposer, String identityCode) {
        this.decomposer = decomposer;
        this.identityCode = identityCode;
    }

    public void setBaseModule(QGJsModule baseModule) {
        this.baseModule = baseModule;
    }

    public void registerJsModule(String clientKey, QGJsModule module) {
        modules.put(clientKey, module);
    }

    public void unRegisterJsModule(String clientKey) {
        modules.remove(clientKey);
    }

    public void clear() {
        modules.clear();
        baseModule = null;
    }

    @Override
    public boolean handleJsRequest(String method, String param, BaseInvokeCallBack callBack) {
        try {
            Pair<String, String> pair = decomposer.decomposeData(param);
            QGJsModule module = modules.get(pair.first);
            if (module != null) {
                return module.handleJsRequest(method, pair.second, callBack);
            }
        } catch (DecomposeException e) {
            // not a client request: the base module may take it
        }
        return baseModule != null && baseModule.handleJsRequest(method, param, callBack);
    }
}
