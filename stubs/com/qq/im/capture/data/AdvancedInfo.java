// Stand-in for the QIM capture module's advanced beauty item (com.qq.im.capture.data.AdvancedInfo, not served): one
// downloadable effect package of the advanced config (JSON keys = field names).
package com.qq.im.capture.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdvancedInfo {
    public String id;
    public String name;
    public String icon;
    public String iconurl;
    public String resurl;
    public String resourceName;
    public String md5;
    public boolean usable;
    public boolean downloading;
    /** the saved slider level of this item (advanced settings) */
    public int sliderValue;

    public static List<AdvancedInfo> convertFrom(JSONArray array) {
        List<AdvancedInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            AdvancedInfo info = new AdvancedInfo();
            info.id = obj.optString("id");
            info.name = obj.optString("name");
            info.icon = obj.optString("icon");
            info.iconurl = obj.optString("iconurl");
            info.resurl = obj.optString("resurl");
            info.resourceName = obj.optString("resourceName");
            info.md5 = obj.optString("md5");
            list.add(info);
        }
        return list;
    }
}
