/*
 * Tracks an app launch that came from an ad deep link, along with the "back to ad" button for that
 * launch. getLaunchType reads dp_id, dp_src, uid, source and a back URL from the launching Uri. It
 * matches dp_src against configs loaded from a JSON file in onCreate and saves the results as
 * string state. In the main process that state lives in a map and is mirrored to
 * MultiProcessStorageCenter. Other processes forward writes as "AdBackBtnEvent" events, which the
 * main process applies, and they read from shared storage. Later calls tag launch, view, switch,
 * click, share and follow reports with the stored ids, and AdBackBtnViewCtrl uses the same state
 * to show the button or act on it.
 */
package com.tencent.now.app.adback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.eventcenter.OnEvent;
import com.tencent.now.framework.report.ReportTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBackBtnHelper implements RuntimeComponent {
    static final String TAG = "AdBackBtnHelper";
    /**
     * Set to true by the view controller once the button layout has been inflated into an
     * activity. checkGoBack reports nothing until then.
     */
    boolean btnAdded = false;
    /**
     * Holds the uid from the last ad link, or 0 when it could not be parsed. share and subscribe
     * report only for this uid.
     */
    private long anchorUid;
    private AdBackBtnViewCtrl viewCtrl;
    private List<AdBackConfig> adConfigs = new ArrayList<>();
    /**
     * Read and written only in the main process. It starts empty on each creation and is not
     * loaded from storage. clearState stores "" instead of removing keys.
     */
    private Map<String, String> stateCache = new HashMap<>();

    private final String nameKey = "name_key";
    private final String valueKey = "value_key";

    public static AdBackBtnHelper getInstance() {
        return AppRuntime.getComponent(AdBackBtnHelper.class);
    }

    @Override
    public void onCreate(Context context) {
        loadConfig();
        viewCtrl = new AdBackBtnViewCtrl(this);
        // Only the main process listens for forwarded writes. Other processes post their writes to
        // it through saveState.
        if (ProcessUtils.isMainProcess(AppRuntime.getContext())) {
            AppRuntime
                    .getComponent(MultiProcessEvent.class)
                    .register(
                            "AdBackBtnEvent",
                            new OnEvent() {
                                @Override
                                public void onEvent(String s, Bundle bundle) {
                                    saveState(bundle.getString(nameKey), bundle.getString(valueKey));
                                }
                            }
                    );
        }
    }

    @Override
    public void onDestroy() {
        AppRuntime.getComponent(MultiProcessEvent.class).unregister("AdBackBtnEvent");
    }

    /**
     * judge if launch by ad
     */
    public boolean isLaunchByAd() {
        // TextUtils.isEmpty treats both null and "" as empty. That covers an unset key in the
        // main-process map and the "" default from storage.
        return !TextUtils.isEmpty(getState("AD_dp_id_key"));
    }

    /**
     * need show back btn
     */
    public boolean isNeedShowBtn() {
        return !TextUtils.isEmpty(getState("AD_bc_url_key"));
    }

    /**
     * can close back btn
     */
    boolean canClose() {
        // Returns false when no config matches the saved source, for example after clearState has
        // emptied it.
        AdBackConfig config = findConfig(getState("AD_bc_source_key"));

        return config != null && config.canClose;
    }

    /**
     * get launch type from intent
     */
    public void getLaunchType(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        String dpId = uri.getQueryParameter("dp_id");
        // Without dp_id the launch does not count as an ad launch, and any state saved earlier is
        // left untouched.
        if (TextUtils.isEmpty(dpId)) {
            return;
        }

        // ad config source
        String source = uri.getQueryParameter("dp_src");
        try {
            // An invalid or missing uid makes Long.valueOf throw. The catch falls back to 0.
            anchorUid = Long.valueOf(uri.getQueryParameter("uid"));
        } catch (Exception e) {
            anchorUid = 0;
            LogUtil.e(TAG, "parse uid error.");
        }

        // ad source
        String sourceRefer = uri.getQueryParameter("source");
        // A non-numeric source is stored as "".
        if (TextUtils.isEmpty(sourceRefer) || !TextUtils.isDigitsOnly(sourceRefer)) {
            sourceRefer = "";
        }

        // back url
        String backUrl = "";
        // button desc
        String btnWording = "";

        // get back url from config
        AdBackConfig config = findConfig(source);
        if (config == null) {
            LogUtil.e(TAG, "return for config");
        } else {
            btnWording = config.btnWording;


            /**
             * back url from uri
             */
            String key = config.backKey;
            if (!TextUtils.isEmpty(key)) {
                String scheme = uri.toString();
                int index = scheme.lastIndexOf(key);
                if (index > 0 && index + key.length() < scheme.length()) {
                    backUrl = scheme.substring(index + key.length() + 1, scheme.length());
                }
            }

            // back url from config
            if (TextUtils.isEmpty(backUrl)) {
                // The URL from the config is used only when the Uri gave none.
                backUrl = config.backUrl;
            }

            LogUtil.i(TAG, "ad backurl:" + backUrl);
        }

        // save state
        saveState("AD_dp_id_key", dpId);
        saveState("AD_anchor_uid", String.valueOf(anchorUid));
        saveState("AD_bc_source_key", source);
        saveState("AD_bc_url_key", backUrl);
        saveState("AD_btn_wording_key", btnWording);
        saveState("AD_app_src_key", sourceRefer);

        // report
        reportEvent("launch");
    }

    public void handleTnow() {
        if (isLaunchByAd()) {
            reportEvent("view");
        }
    }

    public String getSourceRefer() {
        return getState("AD_app_src_key");
    }

    public void show(Activity a) {
        if (a == null) return;
        viewCtrl.showButton(a);

        if (isLaunchByAd()) {
            // The bottom activity is recorded only during an ad launch.
            recordBottomActivity(a);
        }
    }

    /**
     * when bottom activity change, report event
     */
    private void recordBottomActivity(Activity a) {
        // Activities are compared by toString. When not overridden, this combines the class name
        // with an identity hash, so two instances of the same class compare as different.
        String activityName = a.toString();

        // don't care about these activity
        if (activityName.contains("LauncherActivity")
                || activityName.contains("HuaYangLoginActivity")) {
            return;
        }

        String oldName = getState("AD_btom_act_key");
        // The first qualifying activity becomes the bottom one. The saved name never changes
        // afterwards, so every later show of a different activity reports "switch" again.
        if (TextUtils.isEmpty(oldName)) {
            // save the first name
            saveState("AD_btom_act_key", a.toString());
        } else if (TextUtils.equals(oldName, a.toString())) {
            // do nothing if bottom activity doesn't change
        } else {
            reportEvent("switch");
        }
    }

    /**
     * check if the input activity go back to previous activity
     */
    public void checkGoBack(Activity a) {
        // No return report is sent unless the button was added in this component's lifetime.
        if (a == null || !btnAdded) {
            return;
        }

        // check if target activity finish
        if (TextUtils.equals(a.toString(), getState("AD_btom_act_key"))) {
            LogUtil.i(TAG, "goback:" + a.toString());
            reportEvent("return2_click");
        }
    }

    void openAdUrl(Context context) {
        if (context == null) return;

        Uri uri = Uri.parse(getState("AD_bc_url_key"));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK is required when the context passed in is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        // make sure never open this url again
        clearState();
    }

    public void clearBottomActivity() {
        // Stores "" so recordBottomActivity treats the next qualifying activity as the first one.
        saveState("AD_btom_act_key", "");
    }

    /**
     * clear cache data
     */
    public void clearState() {
        saveState("AD_dp_id_key", "");
        saveState("AD_bc_source_key", "");
        saveState("AD_anchor_uid", "");
        saveState("AD_bc_url_key", "");
        saveState("AD_btom_act_key", "");
        saveState("AD_btn_wording_key", "");
        saveState("AD_app_src_key", "");
    }

    /**
     * clear back url cache data
     */
    void clearBackUrl() {
        // Only the URL is cleared, so the button hides on the next show while ad reports keep
        // their ids.
        saveState("AD_bc_url_key", "");
    }

    /**
     * stores the value in the main process, other processes forward it there
     */
    private void saveState(final String key, final String value) {
        // In the main process the map is updated synchronously and storage on a posted UI task, so
        // getState there sees the new value at once. In another process the write goes through the
        // event, so a getState in that process that reads storage right after may still return the
        // old value.
        if (ProcessUtils.isMainProcess(AppRuntime.getContext())) {
            stateCache.put(key, value);
            ThreadCenter.postUITask(new Runnable() {
                @Override
                public void run() {
                    MultiProcessStorageCenter.putString(key, value);
                }
            });
        } else {
            Bundle paramsBundle = new Bundle();
            paramsBundle.putString(nameKey, key);
            paramsBundle.putString(valueKey, value);
            AppRuntime.getComponent(MultiProcessEvent.class)
                    .post("AdBackBtnEvent", paramsBundle);
        }
    }

    /**
     * @param key
     * @return cache data
     */
    String getState(String key) {
        // The main process returns null for a key it has never saved, while other processes get ""
        // from storage.
        return ProcessUtils.isMainProcess(AppRuntime.getContext())
                ? stateCache.get(key)
                : MultiProcessStorageCenter.getString(key, "");
    }

    // =========================================
    //   parsing deeplink ad config
    // =========================================

    private void parseConfig(JSONObject obj) {
        // The list is cleared first, so a missing or malformed "ads" array leaves no configs and
        // findConfig returns null.
        adConfigs.clear();

        try {
            JSONArray ads = obj.getJSONArray("ads");

            for (int i = 0; i < ads.length(); i++) {
                JSONObject config = ads.getJSONObject(i);

                AdBackConfig adBackConfig = new AdBackConfig();
                adBackConfig.name = config.optString("name");
                adBackConfig.backKey = config.optString("back_key");
                adBackConfig.backUrl = config.optString("back_url");
                adBackConfig.btnWording = config.optString("btn_wording");
                adBackConfig.canClose = config.optBoolean("can_close", false);

                // Entries that fail isValid are skipped without logging.
                if (adBackConfig.isValid()) {
                    adConfigs.add(adBackConfig);
                }
            }
        } catch (JSONException e) {
            LogUtil.logException(e);
        }
    }

    private AdBackConfig findConfig(String source) {
        for (AdBackConfig config : adConfigs) {
            // TextUtils.equals handles null safely. A null or empty source matches nothing,
            // because isValid requires a non-empty name.
            if (TextUtils.equals(config.name, source)) {
                return config;
            }
        }
        return null;
    }

    private void loadConfig() {
        // If the loaded value is not a JSONObject, no configs are parsed.
        Object obj = FileUtils.loadJsonFromFile("2322", "deeplink_ad_config.json");
        LogUtil.i(TAG, "getConfig, object=" + obj);
        if (obj instanceof JSONObject) {
            parseConfig((JSONObject) obj);
        }
    }

    class AdBackConfig {
        String name;
        String backKey;
        String backUrl;
        String btnWording;
        boolean canClose;

        boolean isValid() {
            // A config needs a name, wording, and at least one way to get a back URL: a fixed URL
            // or a key to cut it from the Uri.
            return !TextUtils.isEmpty(name)
                    && !TextUtils.isEmpty(btnWording)
                    && (!TextUtils.isEmpty(backUrl) || !(TextUtils.isEmpty(backKey)));
        }
    }

    // ==========================================
    //                    report
    // ==========================================

    public void subscribe(long uid) {
        // Only actions on the anchor from the ad link are reported. The default uid of -1 from
        // AdBackBtnExt matches only if the stored uid is also -1.
        if (uid != anchorUid) {
            return;
        }

        // only report by ad scene
        if (isLaunchByAd()) {
            reportEvent("follow_click");
        }
    }

    public void share(long uid) {
        if (uid != anchorUid) {
            return;
        }

        // only report by ad scene
        if (isLaunchByAd()) {
            reportEvent("share_click");
        }
    }

    void reportEvent(String action) {
        // Every report carries the dp id, the source refer and the anchor uid as obj1 to obj3.
        // These read as empty after clearState.
        new ReportTask()
                .setModule("deeplink_activity")
                .setAction(action)
                .put("obj1", getState("AD_dp_id_key"))
                .put("obj2", getState("AD_app_src_key"))
                .put("obj3", getState("AD_anchor_uid"))
                .send();
    }
}
