/*
 * Wraps one private SharedPreferences file, opened by name.
 */
package com.tencent.hy.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

  private SharedPreferences preferences;
  private SharedPreferences.Editor editor;

  public SharePreferenceUtil(Context context, String name) {
    preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    // One editor is created here and shared by savePacketRedId and getEditor callers. Their
    // pending edits go out together on the next commit.
    editor = preferences.edit();
  }

  public void savePacketRedId(int key, long value) {
    // Each int key has its own entry, for example key 5 becomes "curPacketRedId-5". commit()
    // writes synchronously, and unknown keys read back as 0.
    editor.putLong("curPacketRedId-" + key, value);
    editor.commit();
  }

  public long getPacketRedId(int key) {
    return preferences.getLong("curPacketRedId-" + key, 0);
  }

  public SharedPreferences getPreferences() {
    return preferences;
  }

  public SharedPreferences.Editor getEditor() {
    return editor;
  }

}
