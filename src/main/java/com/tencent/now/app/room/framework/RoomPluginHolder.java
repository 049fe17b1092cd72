/*
 * Extends the component registry with plugin-only events: orientation change, activity creation,
 * activity results, back presses and release. Each is delivered to every registered plugin in the
 * map's iteration order.
 */
package com.tencent.now.app.room.framework;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.Set;

public class RoomPluginHolder extends RoomObjectHolder<IRoomPlugin> {
  public void notifyLandscapeChange(boolean isL) {
    Set<Map.Entry<String, IRoomPlugin>> set = objects.entrySet();
    for (Map.Entry<String, IRoomPlugin> objectEntry : set) {
      IRoomPlugin plugin = objectEntry.getValue();
      plugin.onLandscapeChange(isL);
    }
  }

  public void notifyActivityCreate(@Nullable Bundle savedInstanceState) {
    Set<Map.Entry<String, IRoomPlugin>> set = objects.entrySet();
    for (Map.Entry<String, IRoomPlugin> objectEntry : set) {
      IRoomPlugin plugin = objectEntry.getValue();
      plugin.onActivityCreate(savedInstanceState);
    }
  }

  public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
    Set<Map.Entry<String, IRoomPlugin>> set = objects.entrySet();
    for (Map.Entry<String, IRoomPlugin> objectEntry : set) {
      IRoomPlugin plugin = objectEntry.getValue();
      plugin.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Every plugin's onBackPressed runs and each return value is ignored. No plugin can stop the
   * others from seeing the press, and the result is always true.
   */
  public boolean dispatchBackPressed() {
    Set<Map.Entry<String, IRoomPlugin>> set = objects.entrySet();
    for (Map.Entry<String, IRoomPlugin> objectEntry : set) {
      IRoomPlugin plugin = objectEntry.getValue();
      plugin.onBackPressed();
    }
    return true;
  }

  /**
   * Only calls onPluginRelease. Entries stay registered until they are removed or destroy runs.
   */
  public void notifyPluginRelease() {
    Set<Map.Entry<String, IRoomPlugin>> set = objects.entrySet();
    for (Map.Entry<String, IRoomPlugin> objectEntry : set) {
      IRoomPlugin plugin = objectEntry.getValue();
      plugin.onPluginRelease();
    }
  }
}
