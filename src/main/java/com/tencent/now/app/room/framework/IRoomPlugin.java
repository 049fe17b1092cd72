/*
 * A room component that also receives activity creation, activity results, back presses,
 * orientation changes and release, delivered by RoomPluginHolder.
 */
package com.tencent.now.app.room.framework;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public interface IRoomPlugin extends IRoomObject {
  void onActivityCreate(@Nullable Bundle savedInstanceState);

  boolean onBackPressed();

  void onActivityResult(int requestCode, int resultCode, Intent data);

  void onPluginRelease();

  void onLandscapeChange(boolean isLandscape);
}
