// Stand-in for the log SDK's command parser (com.tencent.mtt.log.internal.command, the maker's SDK,
// served by no registry): reads a command's text (LogCommand.toString()) back into a command; text
// that isn't a command throws.
package com.tencent.mtt.log.internal.command;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * Throws JSONException if the text isn't a JSON object or targetTime can't be read as a long; any
 * other missing key gets empty, zero, false, -1 masks or 24 expire hours.
 */
public class LogCommandParser {

    public static LogCommand parse(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        LogCommand cmd = new LogCommand();
        cmd.commandId = json.optString("commandId");
        cmd.searchTag = json.optString("searchTag");
        cmd.taskId = json.optString("taskId");
        cmd.source = json.optInt("source");
        cmd.uploadType = json.optInt("uploadType");
        cmd.forceUpload = json.optBoolean("forceUpload");
        if (json.has("targetTime")) {
            cmd.targetTime = new Date(json.getLong("targetTime"));
        }
        cmd.hoursBefore = (float) json.optDouble("hoursBefore", 0);
        cmd.hoursAfter = (float) json.optDouble("hoursAfter", 0);
        cmd.maxTotalSizeKb = json.optLong("maxTotalSizeKb");
        cmd.tagWhitelist = LogCommand.toList(json.optJSONArray("tagWhitelist"));
        cmd.businesses = json.optString("businesses");
        cmd.logTypeMask = json.optInt("logTypeMask", -1);
        cmd.logLevelMask = json.optInt("logLevelMask", -1);
        cmd.attachmentPaths = LogCommand.toList(json.optJSONArray("attachmentPaths"));
        cmd.extraParams = LogCommand.toMap(json.optJSONObject("extraParams"));
        cmd.fileParam = LogCommand.toMap(json.optJSONObject("fileParam"));
        cmd.uploadParam = LogCommand.toMap(json.optJSONObject("uploadParam"));
        cmd.expireHours = json.optInt("expireHours", 24);
        return cmd;
    }
}
