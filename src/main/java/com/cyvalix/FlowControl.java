package com.cyvalix;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The video gear flow control: the gear list of the video gear config ("conf" entries) and its
 * scheme, and the gear the server last asked for. A gear applied is looked up in the list by its
 * "level"; an unknown level leaves the current gear.
 */
public class FlowControl {
    private static final Logger logger = LoggerFactory.getLogger("MediaSdk|FlowControl");
    private static JSONArray gears = new JSONArray();
    private static String scheme = "";
    private static JSONObject currentGear;

    public static synchronized void loadConfig(String conf, String schemeName) {
        try {
            gears = new JSONArray(conf);
            scheme = schemeName;
        } catch (JSONException e) {
            logger.error("loadConfig bad conf", e);
        }
    }

    public static synchronized void applyConfig(String json) {
        try {
            int level = new JSONObject(json).optInt("level", -1);
            for (int i = 0; i < gears.length(); i++) {
                JSONObject gear = gears.optJSONObject(i);
                if (gear != null && gear.optInt("level", -2) == level) {
                    currentGear = gear;
                    logger.info("applyConfig scheme={} gear={}", scheme, gear);
                    return;
                }
            }
            logger.info("applyConfig no gear of level {}", level);
        } catch (JSONException e) {
            logger.error("applyConfig bad json", e);
        }
    }

    public static synchronized JSONObject getCurrentGear() {
        return currentGear;
    }
}
