/*
 * Debug screen for inspecting the current configuration model. onCreate loads the model first,
 * falling back to an empty one, so that initViews can read its control bits and config map. The
 * control bits are shown in binary, a text box lets any key be looked up, and a list shows every
 * key present in the model. Both lookup paths end in showConfigValue, which displays the key's
 * JSON in a dialog or shows a toast when the lookup fails.
 */
package com.tencent.now.app.developer;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.csc.ConfigModel;
import com.tencent.csc.ConfigNotExistException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.nowod.R;
import com.tencent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ConfigDebugActivity extends LiveCommonTitleActivity {
    private ConfigModel configModel;
    private RecyclerView configList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which reads configModel without a null check.
        loadConfigModel();
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_config_debug);
        setTitle("配置调试页面");

        SettingItemView itemView = findViewById(R.id.config_bits);
        // Example: bits 45 give "101101"; spaces are inserted at index 6 and then at index 2,
        // working back from the end, which gives "10 1101 ", so digits are grouped in fours from
        // the right with a trailing space.
        String binaryStr = Long.toBinaryString(configModel.getControlBits());
        int j = binaryStr.length();
        StringBuilder sb = new StringBuilder(binaryStr);
        while (j > 0) {
            sb.insert(j, ' ');
            j -= 4;
        }
        itemView.setItemText(String.format(getString(R.string.config_control_bits), sb.toString()));
        itemView.setRightDetailIconVisible(false);
        itemView.setDividerVisible(false);

        final EditText editText = findViewById(R.id.config_edit);
        findViewById(R.id.btn_config).setOnClickListener(view -> {
            // show the config value
            String key = editText.getText().toString();
            if (!TextUtils.isEmpty(key)) {
                showConfigValue(key);
            }
        });

        configList = findViewById(R.id.config_common_list);
        configList.setLayoutManager(new LinearLayoutManager(this));
        Map<String, JSONObject> m = configModel.getConfigs();
        ConfigAdapter adapter;
        // A null config map gives an adapter with no keys instead of failing.
        if (m != null) {
            adapter = new ConfigAdapter(m.keySet());
        } else {
            adapter = new ConfigAdapter(null);
        }
        configList.setAdapter(adapter);
    }

    private void loadConfigModel() {
        configModel = AppRuntime.getCscMgr().getConfig();
        if (configModel == null) {
            // Empty fallback model keyed to the current account's uid, so later reads see no
            // configs rather than a null model.
            configModel = new ConfigModel(AppRuntime.getLcsClient().accountProxy.getUid(), 0, new ConcurrentHashMap<>());
        }
    }

    private void showConfigValue(String key) {
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showToast(this, "showConfigValue with null key", true, 0);
            return;
        }
        try {
            // A ConfigNotExistException from this lookup is turned into a toast naming the key, so
            // a mistyped key gives feedback instead of a dialog.
            JSONObject conf = AppRuntime.getCscMgr().getJsonConfig(key, new JSONObject());
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(key);
            dialogBuilder.setMessage(conf.toString());
            dialogBuilder.show();
        } catch (ConfigNotExistException e) {
            ToastUtil.showToast(this, "config not exist with key " + key, true, 0);
            e.printStackTrace();

        }
    }

    public class ConfigAdapter extends RecyclerView.Adapter<ConfigAdapter.ConfigViewHolder> {
        /**
         * Snapshot of the config keys taken at construction, in the set's iteration order; later
         * changes to the model are not reflected in it.
         */
        private List<String> keys = new ArrayList<>(50);

        ConfigAdapter(Set<String> keySet) {
            if (keySet != null) {
                keys.addAll(keySet);
            }
        }

        @Override
        public ConfigViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            SettingItemView view = new SettingItemView(ConfigDebugActivity.this);
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(Color.WHITE);
            view.setRightDetailIconVisible(true);
            view.setDividerVisible(true);
            ConfigViewHolder configViewHolder = new ConfigViewHolder(view);
            configViewHolder.itemView.setItemClickAction(v -> {
                int i = configList.getChildAdapterPosition(view);
                showConfigValue(keys.get(i));
            });
            return configViewHolder;
        }

        @Override
        public void onBindViewHolder(ConfigViewHolder configViewHolder, int position) {
            // Rows only show the key; its value is fetched when the row is clicked.
            configViewHolder.itemView.setItemText(keys.get(position));
        }

        @Override
        public int getItemCount() {
            return keys.size();
        }

        class ConfigViewHolder extends RecyclerView.ViewHolder {

            SettingItemView itemView;

            ConfigViewHolder(SettingItemView view) {
                super(view);
                itemView = view;
            }
        }
    }

}
