/*
 * Shares one JS engine among the QGClient objects that register with it, giving each a generated
 * client key and addressing all of its traffic by that key. The first request builds the engine,
 * and releasing the last client stops it. Native calls go out as named events whose JSON payload
 * carries the client key. Incoming "common"/"jsRequest" messages are split by the module
 * dispatcher into a client key and that client's data, with the callbackId added. Calls that reach
 * qgEngine need the engine to exist, that is, after request or loadJs and before the last release.
 */
package com.tencent.qg.sdk.client;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.qg.sdk.log.GLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏引擎上下文，或称JS环境上下文
 */
public class QGRuntimeContext {

    /**
     * The identity hash modulo 1000 is short but is not unique between instances. It is shared by
     * the log tag, the module adapter, the engine and the dispatcher.
     */
    final String IDENTITY_CODE = "" + (System.identityHashCode(this) % 1000);
    private final String TAG = "QG.Client.QGRuntimeContext_" + IDENTITY_CODE;

    private final Context context;

    private final QGConfig qgConfig;

    /**
     * A message is accepted only when module is "common", method is "jsRequest" and params is
     * present. Example:
     * {"module":"common","method":"jsRequest","callbackId":"7","params":{"clientKey":"QGClient_000001","clientData":"{\"a\":1}"}}
     * yields ("QGClient_000001", {"a":1,"callbackId":"7"}).
     */
    private ModuleDispatcher moduleDispatcher = new ModuleDispatcher(new ModuleDispatcher.DataDecomposer() {
        @Override
        public Pair<String, String> decomposeData(String context) throws ModuleDispatcher.DecomposeException {
            if (context != null) {
                try {
                    JSONObject jsonObject = new JSONObject(context);
                    ContextModuleDataStruct dataStruct = JsonORM.parseFrom(jsonObject, ContextModuleDataStruct.class);
                    if ("common".equals(dataStruct.module) && "jsRequest".equals(dataStruct.method) && dataStruct.params != null) {
                        String originData = dataStruct.params.clientData;
                        String returnStr = originData;
                        try {
                            // 附带callbackId，解析失败时保留原始字符串
                            JSONObject dataObj = new JSONObject(dataStruct.params.clientData);
                            dataObj.put("callbackId", dataStruct.callbackId);
                            returnStr = dataObj.toString();
                        } catch (JSONException e) {
                        }
                        return new Pair<>(dataStruct.params.clientKey, returnStr);
                    }
                } catch (JsonORM.JsonParseException | JSONException e) {
                    // Parse failures of the outer message or its ORM mapping are rethrown as
                    // DecomposeException with the cause attached.
                    throw new ModuleDispatcher.DecomposeException("data struct error", e);
                }
            }
            // This is reached for null input and also for well-formed JSON whose module, method or
            // params do not match.
            throw new ModuleDispatcher.DecomposeException("data is null", new NullPointerException());
        }
    }, IDENTITY_CODE);

    public QGConfig getQGConfig() {
        return qgConfig;
    }

    /**
     * Both fields stay null until initialContext runs, and destroyContext sets them back to null.
     */
    private BaseJsModuleAdapter contextJsModule;
    private QGEngineProxy qgEngine;

    /**
     * A client is registered exactly when it has an entry here. The map going from empty to
     * non-empty starts the engine, and going back to empty stops it.
     */
    private final Map<QGClient, String> clientKeyMap = new HashMap<>();

    /**
     * Both arguments must be non-null, and the stored config must have a businessPath; otherwise
     * construction fails at once.
     */
    public QGRuntimeContext(Context context, QGConfig qgConfig) {
        if (context == null || qgConfig == null) {
            throw new NullPointerException("context should not be null");
        }
        this.context = context;
        this.qgConfig = new QGConfig(qgConfig);
        if (this.qgConfig.businessPath == null) {
            throw new IllegalArgumentException("qgConfig businessPath should not be null");
        }
    }

    /**
     * The null check on qgEngine lets repeated calls do nothing. The base module is attached to
     * the dispatcher before the dispatcher is registered with the engine. The engine is started
     * and given its JS path before the two bootstrap scripts load.
     */
    private void initialContext() {
        //1、加载和注册通用JS处理模块
        if (qgEngine == null) {
            GLog.i(TAG, "initialContext: ");
            contextJsModule = new BaseJsModuleAdapter(this, IDENTITY_CODE);
            contextJsModule.registerJsModule(new QQVersionModule());

            // 1.1 加载通用moduleDispatcher
            moduleDispatcher.setBaseModule(contextJsModule);

            //2、加载Engine
            qgEngine = new QGEngineProxy(this.context, IDENTITY_CODE);
            qgEngine.start();
            qgEngine.setJsPath(this.qgConfig.businessPath);

            //3、初始化时候，加载处理模块
            qgEngine.registerJsModule(moduleDispatcher);

            qgEngine.loadJs("qg_v2.js");
            qgEngine.loadJs("QGJSManager.js");
        }
    }

    /**
     * 销毁context
     */
    private void destroyContext() {
        if (qgEngine != null) {
            GLog.i(TAG, "destroyContext: ");
            //1、不再需要时，注销处理模块
            contextJsModule = null;
            moduleDispatcher.clear();

            //2、销毁Engine
            qgEngine.stop();
            qgEngine = null;
        }
    }

    /**
     * This may start the engine even when no client is registered. That engine is then stopped
     * when a later last release empties the map.
     */
    public void loadJs(String jsPath) {
        initialContext();
        qgEngine.loadJs(jsPath);
    }

    void request(@NonNull QGClient qgClient) {
        GLog.i(TAG, "request: %s : %d", qgClient, qgClient.hashCode());

        if (qgConfig == null) {
            throw new IllegalStateException("has not setConfig");
        }

        // A repeated request for a client that is already registered is logged and ignored, so its
        // key and JS client are kept.
        if (clientKeyMap.containsKey(qgClient)) {
            GLog.w(TAG, "request: duplicate, %s", clientKeyMap.get(qgClient));
            return;
        }

        // If loadJs already started the engine, initialContext does nothing here.
        if (clientKeyMap.isEmpty()) {
            //第一次加载开始执行js
            initialContext();
        }

        //构建clientKey，唯一标识
        String clientKey = generateClientKey(sClientHandle++);
        clientKeyMap.put(qgClient, clientKey);
        dumpClientKeyMap();

        //创建JSClient基础环境
        dispatchEventImpl(clientKey, new CreateJsClient());
    }

    /**
     * For an unknown client the key is null, so no unregistration or destroy event happens. An
     * empty map still tears the context down.
     */
    void release(@NonNull QGClient qgClient) {
        GLog.i(TAG, "release: %s : %d", qgClient, qgClient.hashCode());
        String clientKey = clientKeyMap.get(qgClient);
        //2、取消客户端持有的Key
        clientKeyMap.remove(qgClient);
        dumpClientKeyMap();

        // destroyJsClient is sent before destroyContext because dispatchEventImpl needs qgEngine
        // to still be set.
        if (clientKey != null) {
            //3、注销JS处理模块
            moduleDispatcher.unRegisterJsModule(clientKey);

            //4、通知销毁JSClient
            dispatchEventImpl(clientKey, new DestroyJsClient());
        }
        if (clientKeyMap.isEmpty()) {
            //5、无Client等待读取时，销毁当前上下文
            destroyContext();
            System.gc();
        }
    }

    /**
     * These surface methods throw IllegalStateException for a client that has no key, and
     * otherwise pass the key to native code.
     */
    void markSurface(QGClient qgClient) {
        String clientKey = clientKeyMap.get(qgClient);
        if (clientKey == null) {
            throw new IllegalStateException("qgClient invalid");
        }
        markNativeTextureSurface(clientKey);
    }

    void bindSurface(QGClient qgClient) {
        String clientKey = clientKeyMap.get(qgClient);
        if (clientKey == null) {
            throw new IllegalStateException("qgClient invalid");
        }
        addNativeTextureSurfaceByKey(clientKey);
    }

    void unbindSurface(QGClient qgClient) {
        String clientKey = clientKeyMap.get(qgClient);
        if (clientKey == null) {
            throw new IllegalStateException("qgClient invalid");
        }
        removeNativeTextureSurfaceByKey(clientKey);
    }

    int getCanvasTexture(QGClient qgClient) {
        String clientKey = clientKeyMap.get(qgClient);
        if (clientKey == null) {
            throw new IllegalStateException("qgClient invalid");
        }
        return qgEngine.getCanvasTexture(clientKey);
    }

    void setCanvasTextureUpdateListener(QGClient qgClient, CanvasTextureUpdateListener listener) {
        // do nothing

    }


    /**
     * This calls the engine directly, so a client must have been requested, or loadJs called,
     * first.
     */
    void setWeakRefQGReadyListener(WeakReference<QGReadyListener> weakRef) {
        qgEngine.addWeakRefQGReadyListener(weakRef);
    }

    /**
     * The module is stored under the client's key, and release unregisters it by that same key.
     */
    void registerJsModule(QGClient qgClient, QGJsModule qgJsModule) {
        String clientKey = clientKeyMap.get(qgClient);
        if (TextUtils.isEmpty(clientKey)) {
            throw new IllegalStateException("QGClient is invalid");
        }

        moduleDispatcher.registerJsModule(clientKey, qgJsModule);
    }

    void unRegisterJsModule(QGClient qgClient) {
        String clientKey = clientKeyMap.get(qgClient);
        if (TextUtils.isEmpty(clientKey)) {
            throw new IllegalStateException("QGClient is invalid");
        }

        moduleDispatcher.unRegisterJsModule(clientKey);
    }

    /**
     * Both EGL getters read from the live engine and therefore need it to exist.
     */
    @Nullable
    EGLContext getSharedEGLContext() {
        return qgEngine.getSharedEGLContext();
    }

    @Nullable
    EGLConfig getSharedEGLConfig() {
        return qgEngine.getSharedEGLConfig();
    }


    /**
     * Events are ordered by ascending priority: NormalEvent 0, ClientOnMeasure 4, RunJsEvent and
     * InvalidateEvent 10, create/destroy 100. clientKey is filled in only when the event is
     * dispatched.
     */
    abstract static class ClientEvent implements Comparable<ClientEvent> {
        @JsonORM.Column(key = "clientKey")
        public String clientKey;
        public final String eventName;

        abstract int getPriority();

        public ClientEvent(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public int compareTo(@NonNull ClientEvent another) {
            // For example, a RunJsEvent (10) compared with a NormalEvent (0) returns 1.
            return getPriority() > another.getPriority() ? 1 : (getPriority() < another.getPriority() ? -1 : 0);
        }

        abstract String tojson();
    }

    static class CreateJsClient extends ClientEvent {
        private static final String EVENT_NAME = "createJsClient";

        public CreateJsClient() {
            super(EVENT_NAME);
        }

        @Override
        int getPriority() {
            return 100;
        }

        @Override
        String tojson() {
            JSONObject jsonObject = new JSONObject();
            try {
                // The payload is only the key, for example {"clientKey":"QGClient_000001"}.
                jsonObject.put("clientKey", clientKey);
            } catch (JSONException e) {
                // The error is only printed, so the JSON built up to that point is still returned.
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    static class DestroyJsClient extends ClientEvent {
        private static final String EVENT_NAME = "destroyJsClient";

        public DestroyJsClient() {
            super(EVENT_NAME);
        }

        @Override
        int getPriority() {
            return 100;
        }

        @Override
        String tojson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("clientKey", clientKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    /**
     * For example, 720x1280 sends {"clientKey":…,"width":720,"height":1280}.
     */
    static class ClientOnMeasure extends ClientEvent {
        private static final String EVENT_NAME = "clientOnMeasure";
        @JsonORM.Column(key = "width")
        public int measureWidth;
        @JsonORM.Column(key = "height")
        public int measureHeight;

        public ClientOnMeasure(int w, int h) {
            super(EVENT_NAME);
            measureWidth = w;
            measureHeight = h;
        }

        @Override
        int getPriority() {
            return 4;
        }

        @Override
        String tojson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("clientKey", clientKey);
                jsonObject.put("width", measureWidth);
                jsonObject.put("height", measureHeight);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    /**
     * params goes in as a string value, not as a nested object. Because org.json drops keys put
     * with null, a null path or null params leaves that key out.
     */
    static class RunJsEvent extends ClientEvent {
        private static final String EVENT_NAME = "runJsEvent";
        @JsonORM.Column(key = "jsFilePath")
        public String jsFilePath;
        @JsonORM.Column(key = "params")
        public String params;

        public RunJsEvent(String jsFilePath, String params) {
            super(EVENT_NAME);
            this.jsFilePath = jsFilePath;
            this.params = params;
        }

        @Override
        int getPriority() {
            return 10;
        }

        @Override
        String tojson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("clientKey", clientKey);
                jsonObject.put("jsFilePath", jsFilePath);
                jsonObject.put("params", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    static class InvalidateEvent extends ClientEvent {
        private static final String EVENT_NAME = "invalidateEvent";

        public InvalidateEvent() {
            super(EVENT_NAME);
        }

        @Override
        int getPriority() {
            return 10;
        }

        @Override
        String tojson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("clientKey", clientKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    /**
     * Any client event is wrapped under the fixed name normalEvent, with its own name in "event"
     * and its data in "value".
     */
    static class NormalEvent extends ClientEvent {
        private static final String EVENT_NAME = "normalEvent";

        @JsonORM.Column(key = "event")
        public String clientEventName;

        @JsonORM.Column(key = "value")
        public String clientEventData;

        public NormalEvent(String clientEventName, String clientEventData) {
            super(EVENT_NAME);
            this.clientEventName = clientEventName;
            this.clientEventData = clientEventData;
        }

        @Override
        int getPriority() {
            return 0;
        }

        @Override
        String tojson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("clientKey", clientKey);
                jsonObject.put("event", clientEventName);
                jsonObject.put("value", clientEventData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    /**
     * The event object's clientKey is overwritten here, so one instance reused for another client
     * carries the newer key.
     */
    private void dispatchEventImpl(String clientKey, ClientEvent event) {
        if (TextUtils.isEmpty(clientKey)) {
            throw new IllegalArgumentException("");
        }
        event.clientKey = clientKey;
        String param = event.tojson();
        GLog.d(TAG, "dispatchEventImpl : YARKEY : %s : %s", event.eventName, param);
        qgEngine.dispatchEvent(event.eventName, param);
    }

    void dispatchClientEvent(@NonNull QGClient qgClient, ClientEvent clientEvent) {
        String clientKey = clientKeyMap.get(qgClient);
        if (TextUtils.isEmpty(clientKey)) {
            throw new IllegalStateException("QGClient is invalid");
        }
        dispatchEventImpl(clientKey, clientEvent);
    }

    /**
     * The call returns the engine's string result. A JsonORM mapping failure becomes a checked
     * QGException.
     */
    String syncCallJSFunction(@NonNull QGClient qgClient, ClientEvent clientEvent) throws QGException {
        String clientKey = clientKeyMap.get(qgClient);
        if (TextUtils.isEmpty(clientKey)) {
            throw new IllegalStateException("QGClient is invalid");
        }
        try {
            clientEvent.clientKey = clientKey;
            String args = JsonORM.toJSON(clientEvent).toString();
            GLog.d(TAG, "syncCallJSFunction : YARKEY : %s : %s", clientEvent.eventName, args);
            return qgEngine.syncCallJSFunction(clientEvent.eventName, args);
        } catch (JsonORM.JsonParseException e) {
            throw new QGException("ClientEvent parse to JSON failed", e);
        }
    }

    /**
     * The JS result for clientKey is handed back to the engine.
     */
    void invokeNativeReturn(String clientKey, int jsResultCode, String jsResultMessage, Object jsResultData) {
        GLog.i(TAG, ">>> invokeNativeReturn: %s", jsResultMessage);
        qgEngine.invokeNativeReturn(clientKey, jsResultCode, jsResultMessage, jsResultData);
    }

    /**
     * qgClient is not consulted, and the supplied clientKey alone decides where the result goes.
     */
    void invokeNativeReturn(@NonNull QGClient qgClient, String clientKey, int jsResultCode, String jsResultMessage, Object jsResultData) {
        invokeNativeReturn(clientKey, jsResultCode, jsResultMessage, jsResultData);
    }


    /**
     * The counter starts at 1 and is never reset; it is shared by every instance.
     */
    static private int sClientHandle = 1;

    private static String generateClientKey(int clientHandle) {
        // %06d pads to six digits, so 1234567 gives "QGClient_1234567". The digits follow the
        // default locale.
        return "QGClient_" + String.format(Locale.getDefault(), "%06d", clientHandle);
    }

    private void dumpClientKeyMap() {
        // Each pair is logged at debug level after every add or remove.
        for (Map.Entry<QGClient, String> entry : clientKeyMap.entrySet()) {
            GLog.d(TAG, "dumpClientKeyMap: %s - %s", entry.getKey(), entry.getValue());
        }
    }

    /**
     * This mirrors the incoming request JSON that the decomposer reads.
     */
    static class ContextModuleDataStruct {
        @JsonORM.Column(key = "module")
        public String module;
        @JsonORM.Column(key = "method")
        public String method;
        @JsonORM.Column(key = "callbackId")
        public String callbackId;
        @JsonORM.Column(key = "params")
        public ContextModuleParamsField params;
    }

    /**
     * clientData is a string that holds JSON text. The decomposer parses it separately.
     */
    static class ContextModuleParamsField {
        @JsonORM.Column(key = "clientKey")
        public String clientKey;
        @JsonORM.Column(key = "clientData")
        public String clientData;

    }

    // native 接口
    private native void markNativeTextureSurface(String clientKey);

    /**
     * These are implemented natively and keyed by client key. bindSurface adds a surface and
     * unbindSurface removes it.
     */
    private native void addNativeTextureSurfaceByKey(String clientKey);

    private native void removeNativeTextureSurfaceByKey(String clientKey);
}
