/*
 * Fetches the config set over a CGI request. The request sends the md5 last saved for the uid, and
 * on a zero retcode the reply becomes a ConfigModel. If the reply has configMd5, it replaces the
 * stored md5 for the next request. Each entry of conf is parsed into a JSONObject, and the model
 * goes to Constant.configCenter with true as its flag. saveConfigs and saveUid do nothing here.
 */
package talvarix.internal;

import android.util.Pair;

import com.tencent.csc.ConfigModel;
import com.tencent.csc.Constant;
import com.tencent.csc.IConfigProvider;
import com.tencent.csc.Utils;
import com.tencent.nowod.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide
 */
public class ConfigProviderQuery implements IConfigProvider {

    public ConfigProviderQuery() {

    }

    /**
     * Callback type that Utils.requestCgi takes. fetchConfigs supplies an anonymous instance that
     * parses the reply.
     */
    public interface JsonResponseCallback {
        /**
         * @hide
         */
        void onResponse(JSONObject jsonResponse);
    }

    /**
     * @hide
     */
    public void fetchConfigs(final long uid) {
        // Sends the md5 last saved under the uid-derived key. The request goes to the test host
        // when Constant.testMode is set, else to the csc_config_url setting.
        final Map params = new HashMap(10);
        final String key = Utils.buildQueryKey(uid);
        final String md5 = Utils.getString(key);
        params.put(" local_configMd5", md5);
        Utils.log("ConfigProviderQuery", "[config] [cgi] request md5 " + md5);
        final String url = Constant.testMode ? "https://config-test.example/cgi-bin/web/version/get_common_config"
                : Constant.appContext.getString(R.string.csc_config_url);
        Utils.requestCgi(url, params, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject jsonResponse) {
                Utils.log("ConfigProviderQuery", "[config] [cgi] receive " + jsonResponse.toString());
                try {
                    // A missing retcode throws JSONException, which goes to the outer catch. The
                    // code is reported as res1 whether it is zero or not.
                    final int ret = jsonResponse.getInt("retcode");
                    Utils.reportPair("cgi", new Pair<String, String>("res1", String.valueOf(ret)));
                    if (ret != 0) {
                        Utils.log("ConfigProviderQuery", "[config] [cgi] ret error " + jsonResponse.toString());
                    } else {
                        // A zero retcode with no result object also ends in the outer catch.
                        final JSONObject targetJson = jsonResponse.getJSONObject("result");
                        // The md5 is stored even when conf is absent, so the next request sends
                        // the new value.
                        if (targetJson.has("configMd5")) {
                            String newMd5 = targetJson.getString("configMd5");
                            Utils.log("ConfigProviderQuery", "[config] [cgi] md5 " + newMd5);
                            Utils.putString(key, newMd5);
                        }
                        // Without conf, no model is built and configCenter is not called.
                        if (!targetJson.has("conf")) {
                            Utils.log("ConfigProviderQuery", "[config] [cgi] no conf");
                        } else {
                            JSONObject configsJson = targetJson.getJSONObject("conf");
                            ConfigModel cm = new ConfigModel(uid);
                            ConcurrentHashMap<String, JSONObject> configs = new ConcurrentHashMap<>(50);
                            Iterator<String> iterator = configsJson.keys();
                            while (iterator.hasNext()) {
                                String cname = iterator.next();
                                // Each entry is tried first as a nested object, then as a string
                                // holding JSON; if both fail, it is dropped. Example:
                                // {"a":{"x":1},"b":"{\"y\":2}","c":"plain"} keeps a directly,
                                // parses b from its string, and drops c.
                                try {
                                    JSONObject jcontent = configsJson.getJSONObject(cname);
                                    configs.put(cname, jcontent);
                                } catch (JSONException e1) {
                                    Utils.log("ConfigProviderQuery", "[config] [cgi] inner error[1] " + e1);
                                    String stringContent = configsJson.getString(cname);
                                    try {
                                        JSONObject jcontent1 = new JSONObject(stringContent);
                                        configs.put(cname, jcontent1);
                                    } catch (JSONException e2) {
                                        Utils.log("ConfigProviderQuery", "[config] [cgi] inner error[2] " + e2);
                                    }
                                }
                            }
                            cm.setConfigs(configs);
                            // True marks this model as coming from the network request, where
                            // ConfigProviderLocal passes false.
                            Constant.configCenter.onDataReceived(cm, true);
                            Utils.log("ConfigProviderQuery", "[config] [cgi] success ");
                        }
                    }
                } catch (JSONException e) {
                    // Any JSON error outside the per-entry handling stops processing without
                    // delivering a model.
                    Utils.log("ConfigProviderQuery", "[config] [cgi] out error " + e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @hide
     */
    @Override
    public void saveConfigs(ConfigModel cm) {

    }

    /**
     * @hide
     */
    @Override
    public void saveUid(long uid) {

    }

}
