/*
 * Builds and posts the command poll request and judges whether its response can be used. Callers
 * fill the public fields, then sendRequest posts the JSON body from buildBody to the fixed poll
 * endpoint. isResultValid accepts a response only when it is present, has code 200, and carries
 * data whose guid matches this request's guid and whose command list is not empty.
 */
package talvarix.internal;

import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.util.CodeValidator;
import com.tencent.mtt.log.util.CollectionUtils2;
import com.tencent.mtt.log.internal.http.BaseRequest;
import com.tencent.mtt.log.internal.http.JsonResponse;

public class CmdFetchRequest extends BaseRequest {

    public String projectName;
    public String sdkVersion;
    public String guid;
    public String appVersion;
    final int pollType = 0;

    public CmdFetchRequest() {
        super("https://push.example/public/push/poll");
    }

    @Override
    public String buildBody() {
        // Fields are appended as they are, with no escaping, so a null field becomes the quoted
        // text null, e.g. "guid":"null".
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"").append("projectName").append("\":\"").append(projectName).append("\"");
        // The platform value is always the constant 0, sent as a quoted string.
        builder.append(",\"").append("platform").append("\":\"").append(0).append("\"");
        builder.append(",\"").append("guid").append("\":\"").append(guid).append("\"");
        builder.append(",\"").append("version").append("\":\"").append(appVersion).append("\"");
        builder.append(",\"").append("sdkVersion").append("\":\"").append(sdkVersion).append("\"");
        builder.append("}");
        return builder.toString();
    }

    public boolean isResultValid(JsonResponse response) {
        boolean valid = false;
        if (response == null) {
            Logs.e("LOGSDK_PollRequest", "isResultValid, response is null");
        } else if (response.code != 200) {
            Logs.e("LOGSDK_PollRequest", "isResultValid, response.code is not ok: " + response.code);
        } else if (response.data == null) {
            Logs.e("LOGSDK_PollRequest", "isResultValid, response.data is null");
        } else if (!CodeValidator.isEmpty(((CmdFetchData) response.data).guid) && CodeValidator.isEqual(((CmdFetchData) response.data).guid, guid)) {
            if (CollectionUtils2.isEmpty(((CmdFetchData) response.data).cmdList)) {
                Logs.info("LOGSDK_PollRequest", "isResultValid, response.data.cmdList is empty");
            } else {
                valid = true;
            }
        } else {
            Logs.e("LOGSDK_PollRequest", "isResultValid, response.data.guid is invalid: " + ((CmdFetchData) response.data).guid + ", should be: " + guid);
        }
        return valid;
    }

    public void sendRequest() {
        // 发送请求
        doPost();
    }
}
