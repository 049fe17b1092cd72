/*
 * Serves the page's getLocation requests, under the JS module name sensor, from a cached latitude,
 * longitude and city. If both coordinates are cached, the page is answered at once and a new
 * request refreshes the cache. Otherwise the request is kept as the single pending call, a
 * location request is sent, and the listener answers it when a result arrives. Success and failure
 * answers carry the same fields, so after a failure the page receives whatever is cached.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.app.start.location.LocationListener;
import com.tencent.now.app.start.location.TLocationManager;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class LocationJavascriptInterface extends BaseJSModule {

    /**
     * Empty until the first successful fix. An empty value means nothing is cached yet.
     */
    private String latitude = "";

    private String longitude = "";
    
    private String city = "";

    /**
     * Sent as the code of every answer, including failure answers. Nothing here assigns it, so it
     * stays 0.
     */
    private int resultCode = 0;

    // 保护 pendingCall 的锁
    private final Object lock = new Object();

    /**
     * Only one call can be pending. A second getLocation before a result arrives replaces the
     * first, and the first call's callback is never answered.
     */
    private PendingLocationCall pendingCall;

    private TLocationManager locationManager;

    public LocationJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
        // The location component is looked up once, for the module's lifetime.
        locationManager = AppRuntime.getComponent(TLocationManager.class);
    }

    @NewJavascriptInterface
    public void getLocation(Map<String, String> param) {
        String callbackName = param.get("callback");
        LogUtil.i("LocationJavascriptInterface", "getLocation mLatitude= " + latitude + ", mLongitude= " + longitude);
        String callIndex = param.get("call_index");
        LogUtil.i("LocationJavascriptInterface", "getLocation callIndex = " + callIndex);
        // An empty or null value for either coordinate means there is nothing to answer with yet.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude) || "".equals(latitude) || "".equals(longitude)) {
            // 异步获取数据
            pendingCall = new PendingLocationCall();
            pendingCall.callbackName = callbackName;
            pendingCall.callIndex = callIndex;
            locationManager.sendLocationRequest(locationListener);
            LogUtil.i("LocationJavascriptInterface", "getLocation: location is not ready , retry sendLocationRequest");
            return;
        }

        // 立即返回
        pendingCall = null;
        new JSCallDispatcher(mWebManager)
                .setEventName(callbackName)
                .setCode(resultCode)
                .setUseOldFunc(false)
                .setCallbackId(callIndex)
                .putParam("latitude", latitude)
                .putParam("longitude", longitude)
                .putParam("city", city)
                .dispatch();
        // Refreshes the cache after answering, so the next call gets newer coordinates.
        locationManager.sendLocationRequest(locationListener);
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onSuccess(LocationInfo info) {
            String lat = info.getLatitude();
            String lng = info.getLongitude();
            
            // The cache is updated before taking the lock, so it fills even when no call is
            // pending.
            latitude = lat;
            longitude = lng;
            city = info.getCity();
            LogUtil.d("LocationJavascriptInterface", "nearby onLocationChanged success");
            // The pending call is read and cleared under the lock, so it is answered at most once.
            synchronized (lock) {
                if (pendingCall != null) {
                    String callIndex = pendingCall.callIndex;
                    String callbackName = pendingCall.callbackName;

                    pendingCall = null;

                    new JSCallDispatcher(mWebManager)
                            .setEventName(callbackName)
                            .setCode(resultCode)
                            .setUseOldFunc(false)
                            .setCallbackId(callIndex)
                            .putParam("latitude", latitude)
                            .putParam("longitude", longitude)
                            .putParam("city", city)
                            .dispatch();
                }
            }
        }

        @Override
        public void onFail(LocationInfo info) {
            // A failure keeps the cache, so the pending call is answered with the cached values,
            // which may be empty.
            LogUtil.d("LocationJavascriptInterface", "nearby onLocationChanged fail");
            synchronized (lock) {
                if (pendingCall != null) {
                    String callIndex = pendingCall.callIndex;
                    String callbackName = pendingCall.callbackName;

                    pendingCall = null;

                    new JSCallDispatcher(mWebManager)
                            .setEventName(callbackName)
                            .setCode(resultCode)
                            .setUseOldFunc(false)
                            .setCallbackId(callIndex)
                            .putParam("latitude", latitude)
                            .putParam("longitude", longitude)
                            .putParam("city", city)
                            .dispatch();
                }
            }
        }
    };

    private void release() {
    }

    @Override
    public void onJsCreate() {
    }

    @Override
    public void onJsDestroy() {
        release();
    }
    
    @Override
    public String getName() {
        return "sensor";
    }

    /**
     * callIndex is returned as the callback id, so the page can match each answer to its request.
     */
    class PendingLocationCall {
        String callbackName;
        String callIndex;

        private PendingLocationCall() {
        }
    }
}
