/*
 * Turns the data object of a JSON poll reply into a CmdFetchData, holding the guid string and the
 * list of command strings.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.http.JsonResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The poll reply: data holds the device's guid and the command texts (cmdList) to run.
 */
public class CmdFetchParser extends JsonResponse {
    @Override
    protected Object parseData(JSONObject obj) throws JSONException {
        // A null data object yields null rather than an empty CmdFetchData.
        if (obj == null) {
            return null;
        }
        List cmdList = new ArrayList();
        // If cmdList is missing or is not an array, the list stays empty.
        JSONArray array = obj.optJSONArray("cmdList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                cmdList.add(array.getString(i));
            }
        }
        // optString gives an empty string when guid is absent.
        return new CmdFetchData(obj.optString("guid"), cmdList);
    }
}
