/*
 * Lists each locally known offline package with its version and lets the user open a package's
 * full config, either by tapping a row or by typing its id. onCreate fills versionMap from
 * OfflineUtils before building the views, because the adapter copies the map's keys once when it
 * is created. Rows show each key with the version text from versionMap. A tap or the lookup button
 * calls showConfigValue, which fetches the config by id and shows it as JSON text in a dialog.
 */
package com.tencent.now.app.developer;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.nowod.R;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class OfflineListDebugActivity extends LiveCommonTitleActivity {
  public class OfflinePackageAdapter extends RecyclerView.Adapter {
    /**
     * A copy of the package keys taken at construction; later changes to versionMap do not appear
     * in the list.
     */
    private List<String> keys = new ArrayList<>(50);

    class OfflinePackageViewHolder extends RecyclerView.ViewHolder {
      SettingItemView settingItem;

      OfflinePackageViewHolder(SettingItemView item) {
        super(item);
        settingItem = item;
      }
    }

    /**
     * A null set leaves the list empty, so the screen shows no rows.
     */
    OfflinePackageAdapter(@Nullable Set<String> key) {
      if (key != null) {
        keys.addAll(key);
      }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createItemView(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItem((OfflinePackageViewHolder) holder, position);
    }

    public OfflinePackageViewHolder createItemView(ViewGroup parent, int viewType) {
      final SettingItemView item =
          new SettingItemView(OfflineListDebugActivity.this);
      ViewGroup.LayoutParams params =
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      item.setLayoutParams(params);
      item.setBackgroundColor(0xffffffff);
      item.setRightDetailIconVisible(true);
      item.setDividerVisible(true);
      final OfflinePackageViewHolder tempViewHolder = new OfflinePackageViewHolder(item);
      // The position is looked up at click time rather than captured here, because RecyclerView
      // reuses a holder for different rows.
      tempViewHolder.settingItem.setItemClickAction(v -> {
        int position = recyclerView.getChildAdapterPosition(item);
        showConfigValue(keys.get(position));
      });
      return tempViewHolder;
    }

    public void bindItem(OfflinePackageViewHolder item, final int position) {
      // Keys come from versionMap's own key set, so the lookup finds the text saved by
      // loadOfflineVersions.
      String key = keys.get(position);
      String version = versionMap.get(key);
      item.settingItem.setItemText(keys.get(position) + ", version: " + version);
    }

    @Override public int getItemCount() {
      return keys.size();
    }
  }

  private RecyclerView recyclerView;
  /**
   * Package id to version as text, filled once in onCreate and read by both the rows and the
   * dialog title.
   */
  Map<String, String> versionMap = new ArrayMap<>();


  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadOfflineVersions();
    initViews();
  }

  private void initViews() {
    setContentView(R.layout.activity_offline_list_debug);
    setTitle("本地离线包版本查询");

    SettingItemView configBits = (SettingItemView) findViewById(R.id.config_bits);
    configBits.setItemText("当前离线包目录：" + OfflineUtils.getOfflineDir(""));
    configBits.setRightDetailIconVisible(false);
    configBits.setDividerVisible(false);

    final EditText configBit = (EditText) findViewById(R.id.config_edit);
    // Empty input is ignored here, so showConfigValue's own empty check matters only for calls
    // from row taps.
    findViewById(R.id.btn_config).setOnClickListener(view -> {
      String bid = configBit.getText().toString();
      if (!TextUtils.isEmpty(bid)) {
        showConfigValue(bid);
      }
    });

    recyclerView = (RecyclerView) findViewById(R.id.config_common_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    OfflinePackageAdapter adapter = new OfflinePackageAdapter(versionMap.keySet());
    recyclerView.setAdapter(adapter);
  }

  private void loadOfflineVersions() {
    // Null ids are skipped. A package with no config, or a config without a version field, is
    // recorded as version 0.
    List<String> keys = OfflineUtils.getBidList();
    for (int i = 0; i < keys.size(); i++) {
      String key = keys.get(i);
      if (key != null) {
        JSONObject json = OfflineUtils.getConfig(key);
        int version = 0;
        if (json != null) {
          version = json.optInt("version", 0);
        }
        versionMap.put(key, String.valueOf(version));
      }
    }
  }

  private void showConfigValue(String bid) {
    if (TextUtils.isEmpty(bid)) {
      ToastUtil.showToast(this, "showConfigValue with null key", true, 0);
      return;
    }
    // Fetched again by id on each call rather than kept from loadOfflineVersions; an unknown id
    // shows a toast and no dialog.
    JSONObject bidObj = OfflineUtils.getConfig(bid);
    if (bidObj == null) {
      ToastUtil.showToast(this, "bid不存在", false, 0);
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // A typed id that is not in the list but has a config still opens, and its title then reads
    // version: null because versionMap has no entry for it.
    builder.setTitle(bid + ", version: " + versionMap.get(bid));
    builder.setMessage(bidObj.toString());
    builder.show();
  }
}
