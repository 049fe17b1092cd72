/*
 * Lets a developer choose which plugins, services and checks are forbidden, and keeps those
 * choices in a JSON file under the app's external files directory. On first use the file is seeded
 * from a bundled asset. Creating the view runs a fixed sequence: read the file, parse it into
 * fields and PushAllCommonCheckStatus statics, build the widgets, then rebuild the shared
 * forbidden maps from the fields. Each checkbox or radio change updates the shared status straight
 * away. When the view is destroyed, the current choices are merged back into the loaded JSON and
 * the file is rewritten.
 */
package com.tencent.now.app.developer.PushAll.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.biz.common.util.Util;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.developer.PushAllCommonCheckStatus;
import com.tencent.nowod.R;
import com.tencent.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultConfigFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private LinearLayout pluginRoot;
    /**
     * Maps each plugin id to the entry parsed from the "allplugin" array; when two entries share
     * an id, the later one replaces the earlier.
     */
    private Map<Integer, PushAllCommonCheckStatus.PluginInfo> pluginInfos = new HashMap<>();
    /**
     * Holds the ids of forbidden plugins; every value stored is 1, so only the keys carry meaning.
     */
    private Map<Integer, Object> forbiddenPlugins = new HashMap<>();
    private RadioButton noneRadio;
    private RadioButton forbiddenBusinessRadio;
    private RadioButton forbiddenSdkRadio;
    private CheckBox honorGiftCheck;
    private CheckBox pushToPullCheck;
    private CheckBox allServiceCheck;
    /**
     * Holds the parsed file contents, or null when the file is missing or is not valid JSON.
     * saveConfig edits this object in place before it is written back.
     */
    private JSONObject config;
    /**
     * When true, the three named services are forbidden; the checkbox always shows the inverse of
     * this flag.
     */
    private boolean allServiceOn = false;
    /**
     * Mode read from "onekey": 0, 1 and 2 select the three radio buttons, and any other value
     * falls back to 0.
     */
    private int oneKeyMode = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pushall_default_config_layout, null);
        // Parsing must follow loading, and applySettings must come last, because the setChecked
        // calls in bindViews already edit the shared maps that applySettings then clears and
        // rebuilds.
        loadConfig(getContext());
        parseConfig();
        bindViews(view);
        applySettings();
        return view;
    }

    private void loadConfig(Context context) {
        String pushAllFilePath = AppRuntime.getContext().getExternalFilesDir(null).getAbsolutePath() +
                File.separator + "tencent/now/pushallconfig" + File.separator + "pushall.json";
        File file = new File(pushAllFilePath);

        // An existing file is never overwritten here, so edits saved earlier survive later
        // launches; only a missing file is created and then filled from the asset.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtil.e("DefaultConfigFragment", e.getLocalizedMessage());
            }
            // The context argument is used only to open the asset, while the file path is built
            // from AppRuntime's context.
            DefaultConfigFragment.copyAssetToFile(context, "pushall.json", pushAllFilePath);
        }
        config = readJsonFile(pushAllFilePath);
    }

    private void bindViews(View view) {
        pluginRoot = (LinearLayout) view.findViewById(R.id.ll_plugin_root);

        noneRadio = (RadioButton) view.findViewById(R.id.cb_one_key_none);
        forbiddenBusinessRadio = (RadioButton) view.findViewById(R.id.cb_one_key_forbidden_business);
        forbiddenSdkRadio = (RadioButton) view.findViewById(R.id.cb_one_key_forbidden_sdk);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_one_key_forbidden);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The radio group writes the shared oneKeyMode directly and does not touch the
                // field, so saveConfig takes the mode from the shared status.
                switch (checkedId) {
                    case R.id.cb_one_key_none:
                        PushAllCommonCheckStatus.oneKeyMode = 0;
                        break;
                    case R.id.cb_one_key_forbidden_business:
                        PushAllCommonCheckStatus.oneKeyMode = 1;
                        break;
                    case R.id.cb_one_key_forbidden_sdk:
                        PushAllCommonCheckStatus.oneKeyMode = 2;
                        break;
                }
            }
        });
        // Checking this button fires the listener above and sets the shared mode to 0 before the
        // saved mode is restored at the end of this method.
        noneRadio.setChecked(true);

        honorGiftCheck = (CheckBox) view.findViewById(R.id.cb_honorgift);
        honorGiftCheck.setOnCheckedChangeListener(this);

        pushToPullCheck = (CheckBox) view.findViewById(R.id.cb_pushtopull);
        pushToPullCheck.setOnCheckedChangeListener(this);

        allServiceCheck = (CheckBox) view.findViewById(R.id.cb_allservice);
        allServiceCheck.setOnCheckedChangeListener(this);

        pluginRoot.removeAllViews();
        // HashMap order decides the order of the checkboxes, so they are not sorted by id. The tag
        // holds the plugin id, which is how onCheckedChanged tells plugin boxes apart from the
        // fixed ones.
        for (Integer id : pluginInfos.keySet()) {
            CheckBox cb = new CheckBox(getContext());
            PushAllCommonCheckStatus.PluginInfo info = pluginInfos.get(id);
            cb.setTag(id);
            cb.setText(info.desc);
            cb.setOnCheckedChangeListener(this);
            // The listener is already set, and a new box starts unchecked. setChecked(true)
            // therefore fires onCheckedChanged and removes that plugin's classes, while
            // setChecked(false) does not change the state and fires nothing.
            if (forbiddenPlugins.get(id) != null) {
                cb.setChecked(false);
            } else {
                cb.setChecked(true);
            }
            // Plugins whose "modify" flag is false are shown with their state but cannot be
            // toggled.
            cb.setEnabled(info.modifiable);
            pluginRoot.addView(cb);
        }

        // Each box shows the inverse of its flag, so checked means allowed. Setting a box to
        // checked fires the listener, which writes back the same value.
        honorGiftCheck.setChecked(!PushAllCommonCheckStatus.forbidHonorGift);
        pushToPullCheck.setChecked(!PushAllCommonCheckStatus.forbidPushToPull);
        allServiceCheck.setChecked(!allServiceOn);
        switch (oneKeyMode) {
            case 0:
                noneRadio.setChecked(true);
                break;
            case 1:
                forbiddenBusinessRadio.setChecked(true);
                break;
            case 2:
                forbiddenSdkRadio.setChecked(true);
                break;
            default:
                noneRadio.setChecked(true);
                break;
        }
    }

    private void applySettings() {
        // Both maps are rebuilt from the fields alone, which discards any edits made while the
        // checkboxes were being bound.
        PushAllCommonCheckStatus.forbiddenClasses.clear();
        PushAllCommonCheckStatus.forbiddenServices.clear();
        if (allServiceOn) {
            PushAllCommonCheckStatus.forbiddenServices.put("MemberService", 1);
            PushAllCommonCheckStatus.forbiddenServices.put("GiftService", 1);
            PushAllCommonCheckStatus.forbiddenServices.put("ChatService", 1);
        }
        PushAllCommonCheckStatus.forbidButton = false;
        if(oneKeyMode == 0
                || oneKeyMode == 1
                || oneKeyMode == 2) {
            PushAllCommonCheckStatus.oneKeyMode = oneKeyMode;
        } else {
            PushAllCommonCheckStatus.oneKeyMode = 0;
        }
        // forbidButton becomes true only when a forbidden plugin with at least one class name has
        // its button flag set. For example, forbidden plugin 3 with classes A and B and a button
        // puts A and B into forbiddenClasses and sets forbidButton.
        for (Integer id : forbiddenPlugins.keySet()) {
            PushAllCommonCheckStatus.PluginInfo info = pluginInfos.get(id);
            for (int i = 0; i < info.classNames.length; i++) {
                PushAllCommonCheckStatus.forbiddenClasses.put(info.classNames[i], 1);
                if(info.hasButton) {
                    PushAllCommonCheckStatus.forbidButton = true;
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only plugin checkboxes carry a tag; the fixed checkboxes have none and are matched by
        // view id in the branch below.
        Object tag = buttonView.getTag();
        if (tag != null) {
            int id = (int) tag;
            PushAllCommonCheckStatus.PluginInfo info = pluginInfos.get(id);
            // A checked plugin box means the plugin is allowed. For example, re-checking plugin 3
            // with classes A and B removes id 3 and both class names from the forbidden maps.
            if (isChecked) {
                forbiddenPlugins.remove(info.id);
                for (int i = 0; i < info.classNames.length; i++) {
                    PushAllCommonCheckStatus.forbiddenClasses.remove(info.classNames[i]);
                }
                if(info.hasButton) {
                    // forbidButton is a single flag, so it stays set while any other forbidden
                    // plugin still has a button.
                    PushAllCommonCheckStatus.forbidButton = false;
                    for (Integer otherId : forbiddenPlugins.keySet()) {
                        PushAllCommonCheckStatus.PluginInfo other = pluginInfos.get(otherId);
                        if (other != null && other.hasButton) {
                            PushAllCommonCheckStatus.forbidButton = true;
                        }
                    }
                }
            } else {
                // Unchecking forbids the plugin: its id and every one of its class names are
                // recorded, and a plugin with a button also sets forbidButton.
                forbiddenPlugins.put(info.id, 1);
                for (int i = 0; i < info.classNames.length; i++) {
                    PushAllCommonCheckStatus.forbiddenClasses.put(info.classNames[i], 1);
                }
                if(info.hasButton) {
                    PushAllCommonCheckStatus.forbidButton = true;
                }
            }
        } else {
            switch (buttonView.getId()) {
                case R.id.cb_honorgift:
                    PushAllCommonCheckStatus.forbidHonorGift = !isChecked;
                    break;
                case R.id.cb_pushtopull:
                    PushAllCommonCheckStatus.forbidPushToPull = !isChecked;
                    break;
                case R.id.cb_allservice:
                    // An unchecked all-service box forbids the three services; checking it again
                    // removes exactly those three entries.
                    allServiceOn = !isChecked;
                    if(!isChecked) {
                        PushAllCommonCheckStatus.forbiddenServices.put("MemberService", 1);
                        PushAllCommonCheckStatus.forbiddenServices.put("GiftService", 1);
                        PushAllCommonCheckStatus.forbiddenServices.put("ChatService", 1);
                    } else {
                        PushAllCommonCheckStatus.forbiddenServices.remove("MemberService");
                        PushAllCommonCheckStatus.forbiddenServices.remove("GiftService");
                        PushAllCommonCheckStatus.forbiddenServices.remove("ChatService");
                    }
                    break;
            }
        }
    }

    private void parseConfig() {
        if (config != null) {
            // Entry keys map to fields as follows: "id" to id, "class" to classNames, "desc" to
            // the label, "modify" to modifiable and "button" to hasButton. A missing int reads as
            // 0 and a missing boolean reads as false.
            JSONArray pluginArray = config.optJSONArray("allplugin");
            for (int i = 0; i < pluginArray.length(); i++) {
                JSONObject one = pluginArray.optJSONObject(i);
                PushAllCommonCheckStatus.PluginInfo info = new PushAllCommonCheckStatus.PluginInfo();
                info.id = one.optInt("id");
                JSONArray classArray = one.optJSONArray("class");
                info.classNames = new String[classArray.length()];
                for (int j = 0; j < classArray.length(); j++) {
                    info.classNames[j] = classArray.optString(j);
                }
                info.desc = one.optString("desc");
                info.modifiable = one.optBoolean("modify");
                info.hasButton = one.optBoolean("button");
                pluginInfos.put(info.id, info);
            }

            JSONArray forbiddenArray = config.optJSONArray("forbiddenplugin");
            for (int i = 0; i < forbiddenArray.length(); i++) {
                // Forbidden ids are added to the map without clearing it first, so ids already
                // present stay forbidden.
                forbiddenPlugins.put(forbiddenArray.optInt(i), 1);
            }

            JSONObject forbiddenCheckObject = config.optJSONObject("forbiddencheck");
            PushAllCommonCheckStatus.forbidHonorGift = forbiddenCheckObject.optBoolean("honorgift");
            PushAllCommonCheckStatus.forbidPushToPull = forbiddenCheckObject.optBoolean("pushtopull");
            allServiceOn = forbiddenCheckObject.optBoolean("allservice");
            oneKeyMode = forbiddenCheckObject.optInt("onekey");
            // The same "isOpenButton" value, default false, is saved under two StoreMgr keys;
            // saveConfig later reads one of those keys back.
            boolean isOpenButton = config.optBoolean("isOpenButton", false);
            StoreMgr.saveBoolean("DEV_PUSH_ALL_TEST_ENVIROMENT", isOpenButton);
            StoreMgr.saveBoolean("DEV_OPENSDK_TEST_ENVIROMENT", isOpenButton);
        }
    }

    /**
     * 读配置文件
     *
     * @param path
     */
    protected static JSONObject readJsonFile(String path) {
        // Returns null in three cases: the file does not exist, the stream cannot be opened, or
        // the text does not parse as a JSON object. parseConfig treats null as having no
        // configuration.
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (in == null) {
            return null;
        }
        String jsonStr = Util.readStream(in);
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Copies the asset in 4096-byte chunks and replaces whatever the target file held. It returns
     * true after a complete copy and false on an IOException, and both streams are closed quietly
     * in either case.
     */
    public static boolean copyAssetToFile(Context context, String assertName, String fileName) {
        FileOutputStream fos = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(assertName);
            fos = new FileOutputStream(new File(fileName));
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            in.close();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(fos);
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Choices are written back whenever this fragment's view is torn down, so changes made on
        // this tab persist without an explicit save.
        saveConfig();
    }

    private void saveConfig() {
        if(config != null) {
            try {
                JSONArray forbiddenArray = new JSONArray();
                // Only "forbiddenplugin", "isOpenButton" and the "forbiddencheck" values are
                // replaced; "allplugin" and any other keys are written back exactly as they were
                // loaded.
                for(Integer id : forbiddenPlugins.keySet()) {
                    forbiddenArray.put(id);
                }
                config.putOpt("forbiddenplugin",forbiddenArray);

                // DebugSwitch.isPushTestEnv is refreshed from the stored flag as a side effect,
                // and the file's "isOpenButton" mirrors that same flag.
                DebugSwitch.isPushTestEnv = StoreMgr.getBoolean("DEV_PUSH_ALL_TEST_ENVIROMENT", false);
                if(DebugSwitch.isPushTestEnv) {
                    config.putOpt("isOpenButton",true);
                }else{
                    config.putOpt("isOpenButton",false);
                }

                JSONObject forbidObject = config.optJSONObject("forbiddencheck");
                forbidObject.put("honorgift",PushAllCommonCheckStatus.forbidHonorGift);
                forbidObject.put("allservice", allServiceOn);
                forbidObject.put("pushtopull",PushAllCommonCheckStatus.forbidPushToPull);
                forbidObject.put("onekey",PushAllCommonCheckStatus.oneKeyMode);
                writeConfigFile();
            } catch (JSONException e) {
                LogUtil.e("DefaultConfigFragment",e.getLocalizedMessage());
            }
        }
    }

    private void writeConfigFile() {
        String pushAllFilePath = AppRuntime.getContext().getExternalFilesDir(null).getAbsolutePath() +
                File.separator + "tencent/now/pushallconfig" + File.separator + "pushall.json";

        File file = new File(pushAllFilePath);
        // The file is deleted and recreated before the full config text is printed. If the stream
        // cannot be opened the file is removed, so the next loadConfig will seed it again from the
        // asset.
        if(file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            file.delete();
        }
        PrintStream ps = null;
        try {
            ps = new PrintStream(new FileOutputStream(file));
            ps.print(config.toString());
        } catch (FileNotFoundException e) {
            file.delete();
        } finally {
            if(ps != null) {
                ps.close();
            }
        }
    }

    /**
     * 重新加载配置文件
     */
    public void reloadConfig(Context context) {
        // Reads the file and reapplies it to the fields and the shared status, but the views are
        // not rebound, so the checkboxes keep their current states.
        loadConfig(context);
        parseConfig();
        applySettings();
    }

    public void refreshConfig(Context context) {
        // Without a parse step in between, the freshly loaded JSON is overwritten with the
        // in-memory choices and then saved, while the file's plugin list is kept.
        loadConfig(context);
        saveConfig();
    }
}
