/*
 * Singleton holding common report fields: app settings from setConfig and setUserId, device
 * details read once when the instance is created, and custom extras. toJson packs them into one
 * JSONObject cached in params, and each setter clears params so that the next call rebuilds it.
 */
package com.tencent.eventcon.core;

import com.tencent.eventcon.util.DeviceInfo2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventCon上报的公共字段
 *
 */
public class EventInfo {
    // 产品ID
    private String appId = "unknown";
    // 用户名
    private String userId = "unknown";
    // App版本号
    private String version = "unknown";
    // 版本类型
    private String buildId = "unknown";

    // 设备ID
    private String deviceId = DeviceInfo2.getDeviceId(EventConConfig.getAppContext());
    // 机型
    private String model = DeviceInfo2.getDeviceModel();
    // 操作系统
    private String os = DeviceInfo2.getOsVersion();
    // 分辨率
    private String display = DeviceInfo2.getScreenSize(EventConConfig.getAppContext());
    /**
     * bucket and flag are never changed here, so they appear in the JSON as "unknown" and 0.
     */
    private String bucket = "unknown";
    private int flag = 0;

    /**
     * Cached JSON from toJson; null means it must be rebuilt.
     */
    private JSONObject params;

    // 自定义字段
    private Map<String, String> appExtras = new HashMap<String, String>();

    private EventInfo() {

    }

    static class EventInfoHolder {
        /**
         * Created on the first getInstance call. The device fields then read
         * EventConConfig.getAppContext, so a call before EventConConfig.init gets a null context.
         */
        private static final EventInfo INSTANCE = new EventInfo();
    }

    public static EventInfo getInstance() {
        return EventInfoHolder.INSTANCE;
    }

    /**
     * 设置EventCon中必要的配置项
     *
     * @param appId
     * @param userId
     * @param version
     * @param buildId
     */
    public void setConfig(String appId, String userId, String version, String buildId) {
        // Null app id, user id and build id become "unknown", while a null version falls back to
        // the installed app version from DeviceInfo2.
        params = null;
        this.appId = appId == null ? "unknown" : appId;
        this.userId = userId == null ? "unknown" : userId;
        this.version = version == null ? DeviceInfo2.getAppVersion(EventConConfig.getAppContext()) : version;
        this.buildId = buildId == null ? "unknown" : buildId;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        // Unlike EventCon.setUserId, this does not reject null.
        params = null;
        this.userId = userId;
    }

    public String getVersion() {
        return version;
    }

    /**
     * 将基本数据与自定义字段打包成JSON数据
     *
     * @return
     */
    public JSONObject toJson() {
        // Built once and cached. setUserId or setConfig clears the cache so the JSON is rebuilt.
        if (params == null) {
            params = new JSONObject();
            try {
                params.put("app_id", appId);
                params.put("user_id", userId);
                params.put("version", version);
                params.put("build_id", buildId);

                params.put("device_id", deviceId);
                params.put("model", model);
                params.put("os", os);
                params.put("display", display);
                params.put("bucket", bucket);
                params.put("flag", flag);

                JSONObject extras = mapToJson(appExtras);
                params.put("app", extras);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    private JSONObject mapToJson(Map<String, String> extras) {
        JSONObject json = null;
        if (extras == null) {
            json = new JSONObject();
        } else {
            // Drops any null key before copying, since JSON object keys are strings. This changes
            // the map that was passed in.
            extras.remove(null);
            json = new JSONObject(extras);
        }
        return json;
    }

}
