/*
 * Response parser whose data payload becomes a PluginListData with every entry parsed; a malformed
 * entry makes parseData throw JSONException.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.http.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

class PluginListParser extends JsonResponse {

    @Override
    public Object parseData(final JSONObject obj) throws JSONException {
        return parseList(obj);
    }

    protected PluginListData parseList(final JSONObject obj) throws JSONException {
        return new PluginListData(obj).parseEntries();
    }
}
