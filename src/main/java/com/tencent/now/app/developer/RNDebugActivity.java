/*
 * Debug screen that opens a page address through the app's URI handler with a debug flag, and
 * remembers the typed values between visits. Three text fields are filled from multi-process
 * storage on create and written back after each open. A checkbox stores a separate boolean flag,
 * and its toast says the change takes effect after a restart.
 */
package com.tencent.now.app.developer;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.nowod.R;

import java.net.URLEncoder;

public class RNDebugActivity extends LiveCommonTitleActivity {
  private EditText localUrlEdit;
  private EditText moduleNameEdit;
  private EditText rnUrlEdit;
  private Button openButton;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("RN调试页面");
    setContentView(R.layout.activity_rn_debug);
    localUrlEdit = (EditText) findViewById(R.id.et_local_url);
    moduleNameEdit = (EditText) findViewById(R.id.et_module_name);
    rnUrlEdit = (EditText) findViewById(R.id.et_rn_url);
    openButton = (Button) findViewById(R.id.rn_open);
    // The first field falls back to a local development server address when nothing has been
    // stored yet.
    localUrlEdit.setText(
        MultiProcessStorageCenter.getString("rn_debug_local_url",
                                    "http://127.0.0.1:8081/index.bundle?platform=android&dev=true"));
    moduleNameEdit.setText(MultiProcessStorageCenter.getString("rn_debug_module_name", ""));
    rnUrlEdit.setText(MultiProcessStorageCenter.getString("rn_debug_rn_url", ""));
    openButton.setOnClickListener(v -> {
      String localUrl = localUrlEdit.getText().toString();
      String moduleName = moduleNameEdit.getText().toString();
      String rnUrl = rnUrlEdit.getText().toString();
      // If the local address cannot be encoded as UTF-8, a toast is shown and nothing is opened or
      // saved.
      try {
        URLEncoder.encode(localUrl, "utf-8");
      } catch (Exception e) {
        Toast.makeText(this, "url encode错误", Toast.LENGTH_SHORT).show();
        return;
      }
      String weburl =
          "tnow://openpage/web?url=" + rnUrl + "&rn_debug=1";
      AppRuntime.getNowHandler().dispatch(Uri.parse(weburl), null);
      // Values are saved only after dispatch, so an early return from the encoding check leaves
      // the stored ones unchanged.
      MultiProcessStorageCenter.putString("rn_debug_local_url", localUrl);
      MultiProcessStorageCenter.putString("rn_debug_module_name", moduleName);
      MultiProcessStorageCenter.putString("rn_debug_rn_url", rnUrl);
    });
    CheckBox qs_cb = (CheckBox) findViewById(R.id.rn_debug_qs_cb);
    // Kept through StorageCenter rather than the multi-process store used for the text fields
    // above.
    qs_cb.setChecked(StorageCenter.getBoolean("rn_debug_qs", false));
    qs_cb.setOnCheckedChangeListener((button, selected) -> {
      StorageCenter.putBoolean("rn_debug_qs", selected);
      Toast.makeText(this, "修改成功需要重启APP", Toast.LENGTH_SHORT).show();
    });
  }
}
