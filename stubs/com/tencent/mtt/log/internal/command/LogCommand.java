// Stand-in for the log SDK's upload command (com.tencent.mtt.log.internal.command, the maker's SDK,
// served by no registry): what to upload (search tag, task, time span around a target time, size
// cap, tag/business/log type filters, attachments) and the command's upload state. toString() is
// the command's text, which LogCommandParser reads back (a JSON object of the settings).
package com.tencent.mtt.log.internal.command;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds one upload command in public fields, and toString() writes its settings (not the upload
 * state) as JSON that LogCommandParser.parse reads back; targetTime is left out when null, and the
 * toList/toMap helpers turn every element or value into its string form, so list and map contents
 * come back as strings.
 */
public class LogCommand {
    public String commandId = "";
    public String searchTag = "";
    public String taskId = "";
    public int source;
    public int uploadType;
    public boolean forceUpload;
    public Date targetTime;
    public float hoursBefore;
    public float hoursAfter;
    public long maxTotalSizeKb;
    public List tagWhitelist = new ArrayList();
    public String businesses = "";
    public int logTypeMask = -1;
    public int logLevelMask = -1;
    public List attachmentPaths = new ArrayList();
    public Map extraParams = new HashMap();
    public Map fileParam = new HashMap();
    public Map uploadParam = new HashMap();
    public int expireHours = 24;

    // upload state
    public List attachments;
    public long packTime = -1;
    public int retryTimes;
    public int retryCount;
    public int quotaSize;
    public long timestamp;
    public long uploadFileSize;
    public int rspCode;
    public String rspMsg;
    public boolean propertiesLoaded;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("commandId", commandId);
            json.put("searchTag", searchTag);
            json.put("taskId", taskId);
            json.put("source", source);
            json.put("uploadType", uploadType);
            json.put("forceUpload", forceUpload);
            if (targetTime != null) {
                json.put("targetTime", targetTime.getTime());
            }
            json.put("hoursBefore", (double) hoursBefore);
            json.put("hoursAfter", (double) hoursAfter);
            json.put("maxTotalSizeKb", maxTotalSizeKb);
            json.put("tagWhitelist", new JSONArray(tagWhitelist));
            json.put("businesses", businesses);
            json.put("logTypeMask", logTypeMask);
            json.put("logLevelMask", logLevelMask);
            json.put("attachmentPaths", new JSONArray(attachmentPaths));
            json.put("extraParams", new JSONObject(extraParams));
            json.put("fileParam", new JSONObject(fileParam));
            json.put("uploadParam", new JSONObject(uploadParam));
            json.put("expireHours", expireHours);
        } catch (JSONException e) {
            // only non-finite numbers fail, and none are put
        }
        return json.toString();
    }

    static List toList(JSONArray array) {
        List list = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    static Map toMap(JSONObject object) {
        Map map = new HashMap();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        }
        return map;
    }
}
